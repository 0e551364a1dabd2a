// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.info;

public record Info(String name, String key, String type) {
}
