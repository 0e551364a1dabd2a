/*
 * Carries the group name that group searches filter on.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

public record GroupFilter(String name) {
}
