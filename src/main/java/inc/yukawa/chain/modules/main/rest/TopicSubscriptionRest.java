/*
 * Exposes TopicSubscriptionAspect under /topic-subscriptions: POST subscribes from the JSON body,
 * DELETE unsubscribes, and GET lists subscriptions matching the topic and userId query parameters.
 * Push has no route here.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.core.domain.subscription.*;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RestController
@RequestMapping("/topic-subscriptions")
public class TopicSubscriptionRest {
    private final TopicSubscriptionAspect aspect;

    public TopicSubscriptionRest(final TopicSubscriptionAspect aspect) { this.aspect = aspect; }

    @PostMapping
    public Mono<TopicSubscription> subscribe(@RequestBody final TopicSubscription subscription) {
        return aspect.subscribe(subscription);
    }

    /**
     * Unsubscribe names the subscription by topic and user id from the path, not by its stored id;
     * a slash inside either value would split it into extra segments and this route would not
     * match.
     */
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
