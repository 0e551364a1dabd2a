// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.result;

public class EditResult {
    private String name;
    private String type;
    private String key;

    public EditResult(final String name, final Class<?> type, final String key) {
        this.name = name;
        this.type = type != null ? type.getSimpleName() : null;
        this.key = key;
    }

    public String getName() { return name; }
    public String getType() { return type; }
    public String getKey() { return key; }
}
