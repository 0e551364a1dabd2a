/*
 * Accepts a Notification as JSON at POST /notifications and hands it to NotificationAspect.send,
 * the same call NotificationListener makes for each record of the inbound Kafka topic.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.aspect.NotificationAspect;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/notifications")
public class NotificationAspectRest {
    private final NotificationAspect aspect;

    public NotificationAspectRest(final NotificationAspect aspect) { this.aspect = aspect; }

    @PostMapping
    public Mono<EditResult> send(@RequestBody final Notification notification) { return aspect.send(notification); }
}
