// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.notification;

public class TemplateFilter {
    private String name;
    private String lang;

    public TemplateFilter() {
    }

    public TemplateFilter(final String name, final String lang) {
        this.name = name;
        this.lang = lang;
    }

    public String getName() { return name; }
    public void setName(final String name) { this.name = name; }
    public String getLang() { return lang; }
    public void setLang(final String lang) { this.lang = lang; }
}
