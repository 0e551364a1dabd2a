package inc.yukawa.chain.modules.main.core.domain.subscription;

public class TopicSubscriptionFilter {
    private String topic;
    private String userId;

    public TopicSubscriptionFilter() {
    }

    public TopicSubscriptionFilter(final String topic, final String userId) {
        this.topic = topic;
        this.userId = userId;
    }

    public String getTopic() { return topic; }
    public void setTopic(final String topic) { this.topic = topic; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
}
