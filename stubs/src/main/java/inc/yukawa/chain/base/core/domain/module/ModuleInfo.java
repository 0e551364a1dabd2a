// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.module;

import java.util.Set;

public class ModuleInfo {
    private String name;
    private String key;
    private String description;
    private String url;
    private String version;
    private Set<AspectInfo> aspects;

    public ModuleInfo(final String name, final String key, final String description, final String url,
            final String version) {
        this.name = name;
        this.key = key;
        this.description = description;
        this.url = url;
        this.version = version;
    }

    public String getName() { return name; }
    public String getKey() { return key; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getVersion() { return version; }
    public Set<AspectInfo> getAspects() { return aspects; }
    public void setAspects(final Set<AspectInfo> aspects) { this.aspects = aspects; }
}
