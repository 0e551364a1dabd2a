// Stand-in for an SMPP message centre (arg: port): accepts binds and logs each submit_sm.
package stubs;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.jsmpp.bean.*;
import org.jsmpp.session.*;
import org.jsmpp.util.MessageId;

public class Smsc {
    public static void main(final String[] args) throws Exception {
        try (SMPPServerSessionListener listener = new SMPPServerSessionListener(Integer.parseInt(args[0]))) {
            listener.setMessageReceiverListener((ServerMessageReceiverListener) Proxy.newProxyInstance(Smsc.class.getClassLoader(),
                    new Class<?>[] {ServerMessageReceiverListener.class}, (p, m, a) -> {
                        if (!(a[0] instanceof SubmitSm sm)) {
                            return null;
                        }
                        System.out.printf("submit_sm from %s to %s: %s%n", sm.getSourceAddr(), sm.getDestAddress(), new String(
                                sm.getShortMessage(), sm.getDataCoding() == 8 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1));
                        // Every message gets id 1; a real SMSC gives each its own id.
                        return new SubmitSmResult(new MessageId("1"), new OptionalParameter[0]);
                    }));
            System.out.println("Smsc listening on " + args[0]);
            while (true) {
                try {
                    // Any bind is accepted, credentials unchecked, unlike a real SMSC.
                    listener.accept().waitForBind(5000).accept("smsc");
                } catch (Exception e) {
                    System.out.println("no bind: " + e);
                }
            }
        }
    }
}
