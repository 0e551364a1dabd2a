/*
 * Declares topic subscriptions: subscribe, unsubscribe by topic and user id, find by filter, and
 * push a text to a topic. TopicSubscriptionRest maps the first three, and push has no route there.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.modules.main.core.domain.subscription.*;

import reactor.core.publisher.*;

public interface TopicSubscriptionAspect {
    @ChainRequest
    Mono<TopicSubscription> subscribe(TopicSubscription subscription);

    @ChainRequest
    Mono<TopicSubscription> unsubscribe(String topic, String userId);

    @ChainRequest
    Flux<TopicSubscription> findSubscriptions(TopicSubscriptionFilter filter);

    @ChainRequest
    Mono<Void> push(String topic, String text);
}
