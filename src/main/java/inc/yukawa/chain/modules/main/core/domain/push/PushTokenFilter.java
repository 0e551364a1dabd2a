/*
 * Carries the user id that push token searches filter on.
 */
package inc.yukawa.chain.modules.main.core.domain.push;

public record PushTokenFilter(String userId) {
}
