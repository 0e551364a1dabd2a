/*
 * Carries the key that setting searches filter on.
 */
package inc.yukawa.chain.modules.main.core.domain.setting;

public record SettingFilter(String key) {
}
