/*
 * Sends each SMS over a fresh SMPP session: it connects and binds with the injected BindParameter,
 * submits one short message, then unbinds and closes. The blocking jSMPP calls run on
 * boundedElastic so they stay off reactive threads. Host, port and source address come from
 * properties that have defaults.
 */
package inc.yukawa.chain.modules.main.service.notification;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_16BE;

import org.jsmpp.bean.*;
import org.jsmpp.session.*;
import org.springframework.beans.factory.annotation.Value;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class SmppSmsSender implements SmsSender {
    private final BindParameter bind;
    @Value("${chain.main.sms.smpp.host:localhost}")
    private String host;
    @Value("${chain.main.sms.smpp.port:2775}")
    private int port;
    @Value("${chain.main.sms.smpp.sourceAddr:Main}")
    private String sourceAddr;

    public SmppSmsSender(final BindParameter bind) { this.bind = bind; }

    @Override
    public Mono<Void> send(final String to, final String text) {
        return Mono.fromCallable(() -> {
            // A new session per message means no connection state is shared between calls.
            final SMPPSession session = new SMPPSession();
            try {
                session.connectAndBind(host, port, bind);
                // Text that fits entirely in US-ASCII goes out as default-alphabet ASCII bytes.
                // Any other text goes out as UCS2 with UTF-16BE bytes. For example, "Hi" becomes 2
                // bytes, while "Hé" becomes 4 bytes.
                final boolean ascii = US_ASCII.newEncoder().canEncode(text); // else UCS-2
                return session.submitShortMessage("", TypeOfNumber.UNKNOWN, NumberingPlanIndicator.UNKNOWN, sourceAddr,
                        TypeOfNumber.UNKNOWN, NumberingPlanIndicator.UNKNOWN, to, new ESMClass(), (byte) 0, (byte) 1, null,
                        null, new RegisteredDelivery(), (byte) 0,
                        new GeneralDataCoding(ascii ? Alphabet.ALPHA_DEFAULT : Alphabet.ALPHA_UCS2), (byte) 0,
                        text.getBytes(ascii ? US_ASCII : UTF_16BE));
            } finally {
                // Runs even when bind or submit throws, so the session is closed in both cases.
                // The original exception still reaches the subscriber.
                session.unbindAndClose();
            }
        }).subscribeOn(Schedulers.boundedElastic()).then();
    }
}
