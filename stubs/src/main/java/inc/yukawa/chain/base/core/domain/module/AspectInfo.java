// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.module;

import inc.yukawa.chain.base.core.domain.info.Info;

import java.util.Set;

public class AspectInfo {
    private String key;
    private String url;
    private Info info;
    private Set<String> requests;

    public AspectInfo() {
    }

    public AspectInfo(final String key, final String url, final Info info, final Set<String> requests) {
        this.key = key;
        this.url = url;
        this.info = info;
        this.requests = requests;
    }

    public String getKey() { return key; }
    public String getUrl() { return url; }
    public Info getInfo() { return info; }
    public Set<String> getRequests() { return requests; }
}
