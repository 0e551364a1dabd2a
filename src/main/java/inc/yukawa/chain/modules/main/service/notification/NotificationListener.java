package inc.yukawa.chain.modules.main.service.notification;

import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.modules.main.core.aspect.NotificationAspect;

import org.springframework.kafka.annotation.KafkaListener;

/** Sends the notifications of the inbound topic. A bean of KafkaConfig, not a component: this package is scanned. */
public class NotificationListener {
    private final NotificationAspect aspect;

    public NotificationListener(final NotificationAspect aspect) {
        this.aspect = aspect;
    }

    @KafkaListener(topics = "${chain.main.notification.inbound.topic}", containerFactory = "main.ListenerContainerFactory",
            groupId = "${spring.application.name}")
    public void onNotification(final Notification notification) {
        aspect.send(notification).block();
    }
}
