// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.notification;

public record TemplateFilter(String name, String lang) {
}
