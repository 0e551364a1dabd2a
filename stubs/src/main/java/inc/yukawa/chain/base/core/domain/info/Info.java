// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.info;

public class Info {
    private String name;
    private String key;
    private String type;

    public Info() {
    }

    public Info(final String name, final String key, final String type) {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    public String getName() { return name; }
    public String getKey() { return key; }
    public String getType() { return type; }
}
