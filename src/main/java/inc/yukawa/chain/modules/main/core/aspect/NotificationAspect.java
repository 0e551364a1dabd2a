/*
 * Declares a single request that sends a Notification and answers with an EditResult;
 * NotificationAspectRest and NotificationListener both call it.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.core.domain.result.EditResult;

import reactor.core.publisher.Mono;

public interface NotificationAspect {
    @ChainRequest
    Mono<EditResult> send(Notification notification);
}
