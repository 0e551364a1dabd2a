/*
 * Kafka listener that applies topic-subscription commands from the configured topic. The "command"
 * header selects subscribe with the whole payload, or unsubscribe by its topic and user id.
 */
package inc.yukawa.chain.modules.main.service.subscription;

import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.core.domain.subscription.TopicSubscription;

import org.slf4j.*;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.messaging.handler.annotation.Header;

import reactor.core.publisher.Mono;

public class TopicSubscriptionCommandListener {
    private static final Logger LOG = LoggerFactory.getLogger(TopicSubscriptionCommandListener.class);
    private final TopicSubscriptionAspect aspect;

    public TopicSubscriptionCommandListener(final TopicSubscriptionAspect aspect) {
        this.aspect = aspect;
    }

    /**
     * A missing header becomes the string "null" and is logged as unknown. block() makes the
     * listener return only after the repository call finishes, and a failure is thrown to the
     * listener container.
     */
    @KafkaListener(topics = "${chain.main.topicSubscription.commandTopic}", containerFactory = "main.ListenerContainerFactory",
            groupId = "${spring.application.name}")
    public void onCommand(final TopicSubscription sub, @Header(name = "command", required = false) final String command) {
        (switch (String.valueOf(command)) {
            case "subscribe" -> aspect.subscribe(sub);
            case "unsubscribe" -> aspect.unsubscribe(sub.getTopic(), sub.getUserId());
            default -> Mono.fromRunnable(() -> LOG.warn("Unknown topic-subscription command {} skipped", command));
        }).block();
    }
}
