/*
 * Kafka listener that applies push-token commands from the configured topic. The "command" header
 * selects whether the PushToken payload is registered, or only its token string is unregistered.
 */
package inc.yukawa.chain.modules.main.service.push;

import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.core.domain.push.PushToken;

import org.slf4j.*;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.messaging.handler.annotation.Header;

import reactor.core.publisher.Mono;

public class PushTokenCommandListener {
    private static final Logger LOG = LoggerFactory.getLogger(PushTokenCommandListener.class);
    private final PushTokenAspect aspect;

    public PushTokenCommandListener(final PushTokenAspect aspect) {
        this.aspect = aspect;
    }

    /**
     * String.valueOf turns a missing header into "null", so the switch never sees null and falls
     * through to the warning. block() waits for the repository write, so the listener returns only
     * once the command has been applied, and a failure is thrown to the listener container.
     */
    @KafkaListener(topics = "${chain.main.pushToken.commandTopic}", containerFactory = "main.ListenerContainerFactory",
            groupId = "${spring.application.name}")
    public void onCommand(final PushToken token, @Header(name = "command", required = false) final String command) {
        (switch (String.valueOf(command)) {
            case "register" -> aspect.register(token);
            case "unregister" -> aspect.unregister(token.getToken());
            default -> Mono.fromRunnable(() -> LOG.warn("Unknown push-token command {} skipped", command));
        }).block();
    }
}
