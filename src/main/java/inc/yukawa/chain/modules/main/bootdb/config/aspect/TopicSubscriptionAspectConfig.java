/*
 * Enables topic subscriptions under their own profile or the shared ones. Scanning
 * TopicSubscriptionService's package supplies the components, and topicSubscriptionRest() wraps
 * whatever TopicSubscriptionAspect bean the context provides in its REST controller.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.rest.TopicSubscriptionRest;
import inc.yukawa.chain.modules.main.service.subscription.TopicSubscriptionService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile({"topic-subscription-aspect", "all-aspects", "default"})
@ComponentScan(basePackageClasses = TopicSubscriptionService.class)
public class TopicSubscriptionAspectConfig {
    @Bean
    public TopicSubscriptionRest topicSubscriptionRest(final TopicSubscriptionAspect aspect) {
        return new TopicSubscriptionRest(aspect);
    }
}
