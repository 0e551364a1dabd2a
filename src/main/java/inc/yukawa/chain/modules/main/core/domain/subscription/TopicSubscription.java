/*
 * Maps one subscription of a user to a topic, keyed by a separate id, so the topic and user pair
 * is not itself the primary key.
 */
package inc.yukawa.chain.modules.main.core.domain.subscription;

import jakarta.persistence.*;

@Entity
public class TopicSubscription {
    @Id
    private String id;
    private String topic;
    private String userId;

    public String getId() { return id; }
    public void setId(final String id) { this.id = id; }
    public String getTopic() { return topic; }
    public void setTopic(final String topic) { this.topic = topic; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
}
