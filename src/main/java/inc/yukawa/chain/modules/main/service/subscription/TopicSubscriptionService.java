/*
 * Keeps one subscription per topic and user, stored under the key "topic:userId". It fans a topic
 * push out to every subscribed user through the optional PushTokenAspect. Subscribing and
 * unsubscribing rebuild that same key from topic and user id, so both methods depend on the same
 * format.
 */
package inc.yukawa.chain.modules.main.service.subscription;

import inc.yukawa.chain.base.core.anno.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.*;
import inc.yukawa.chain.modules.main.core.domain.subscription.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.*;

@Service
@ChainService("TopicSubscriptions")
public class TopicSubscriptionService implements TopicSubscriptionAspect {
    private final JpaRepo<String, TopicSubscription, TopicSubscriptionFilter> repo;
    private final PushTokenAspect pushTokens;

    public TopicSubscriptionService(final JpaRepo<String, TopicSubscription, TopicSubscriptionFilter> repo,
            @Autowired(required = false) final PushTokenAspect pushTokens) {
        this.repo = repo;
        this.pushTokens = pushTokens;
    }

    @Override
    @ChainRequest
    public Mono<TopicSubscription> subscribe(final TopicSubscription subscription) {
        // For topic "news" and user "u1" the id is "news:u1". Subscribing twice therefore
        // overwrites one row instead of adding a second.
        subscription.setId(subscription.getTopic() + ":" + subscription.getUserId());
        return repo.put(subscription);
    }

    @Override
    @ChainRequest
    public Mono<TopicSubscription> unsubscribe(final String topic, final String userId) {
        return repo.deleteByKey(topic + ":" + userId);
    }

    @Override
    @ChainRequest
    public Flux<TopicSubscription> findSubscriptions(final TopicSubscriptionFilter filter) { return repo.find(filter); }

    @Override
    @ChainRequest
    public Mono<Void> push(final String topic, final String text) {
        // Without the push-token aspect, the call fails as an error signal, while subscriptions
        // can still be stored.
        if (pushTokens == null) {
            return Mono.error(new IllegalStateException("The push-token aspect is off"));
        }
        // The null user id matches every subscriber of the topic. concatMap pushes to one user at
        // a time, and an error for one user stops the remaining pushes.
        return repo.find(new TopicSubscriptionFilter(topic, null))
                .concatMap(s -> pushTokens.push(s.getUserId(), text)).then();
    }
}
