package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.core.domain.subscription.TopicSubscription;
import inc.yukawa.chain.modules.main.core.domain.subscription.TopicSubscriptionFilter;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/topic-subscriptions")
public class TopicSubscriptionRest {
    private final TopicSubscriptionAspect aspect;

    public TopicSubscriptionRest(final TopicSubscriptionAspect aspect) { this.aspect = aspect; }

    @PostMapping
    public Mono<TopicSubscription> subscribe(@RequestBody final TopicSubscription subscription) {
        return aspect.subscribe(subscription);
    }

    @DeleteMapping("/{topic}/{userId}")
    public Mono<TopicSubscription> unsubscribe(@PathVariable("topic") final String topic,
            @PathVariable("userId") final String userId) {
        return aspect.unsubscribe(topic, userId);
    }

    @GetMapping
    public Flux<TopicSubscription> findSubscriptions(final TopicSubscriptionFilter filter) {
        return aspect.findSubscriptions(filter);
    }
}
