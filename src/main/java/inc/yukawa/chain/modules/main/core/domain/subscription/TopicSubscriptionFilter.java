/*
 * Carries the topic and user id that subscription searches filter on.
 */
package inc.yukawa.chain.modules.main.core.domain.subscription;

public record TopicSubscriptionFilter(String topic, String userId) {
}
