/*
 * Declares the main module's Kafka topics as named NewTopic beans, which Spring Kafka's KafkaAdmin
 * creates on the broker at startup when such an admin is present. The whole class is skipped under
 * the no-kafka profile. Each topic exists only under its aspect's profile, all-aspects or default.
 * Other configuration injects these beans by name, so each bean name and its profile must stay in
 * step with those injection points.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.kafka.config.KafkaAdminConfigBase;

import org.apache.kafka.clients.admin.NewTopic;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("!no-kafka")
public class KafkaAdminConfig  extends KafkaAdminConfigBase {

    /**
     * Topic names come from properties without defaults, so every active topic bean needs its
     * property set.
     */
    @Bean("main.UserCommandTopic")
    @Profile({"users-aspect", "all-aspects", "default"})
    public NewTopic userCommandTopic(@Value("${chain.main.user.commandTopic}") String topicName) {
        return initEventTopic(topicName);
    }

    @Bean("main.UserEvtTopic")
    @Profile({"users-aspect", "all-aspects", "default"})
    public NewTopic userEvtTopic(@Value("${chain.main.user.evtTopic}") String topicName) {
        return initEventTopic(topicName);
    }

    @Bean("main.NotificationInboundTopic")
    @Profile({"notification-aspect", "all-aspects", "default"})
    public NewTopic notificationInboundTopic(@Value("${chain.main.notification.inbound.topic}") String topicName) {
        return initEventTopic(topicName);
    }

    @Bean("main.PushTokenCommandTopic")
    @Profile({"push-token-aspect", "all-aspects", "default"})
    public NewTopic pushTokenCommandTopic(@Value("${chain.main.pushToken.commandTopic}") String topicName) {
        return initEventTopic(topicName);
    }

    @Bean("main.TopicSubscriptionCommandTopic")
    @Profile({"topic-subscription-aspect", "all-aspects", "default"})
    public NewTopic topicSubscriptionCommandTopic(@Value("${chain.main.topicSubscription.commandTopic}") String topicName) {
        return initEventTopic(topicName);
    }
}
