// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.kafka.config;

import org.apache.kafka.clients.admin.NewTopic;
import org.springframework.kafka.config.TopicBuilder;

public abstract class KafkaAdminConfigBase {

    protected NewTopic initEventTopic(final String name) {
        return TopicBuilder.name(name).build();
    }
}
