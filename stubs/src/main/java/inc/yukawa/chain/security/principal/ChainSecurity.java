// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.principal;

import java.util.*;

public class ChainSecurity {
    private Map<String, String> permissions = new HashMap<>();

    public Map<String, String> getPermissions() { return permissions; }
    public void setPermissions(final Map<String, String> permissions) { this.permissions = permissions; }
}
