// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.domain;

import java.util.Set;

public class GroupContext {
    private String orgId;
    private Set<String> groups;

    public String getOrgId() { return orgId; }
    public void setOrgId(final String orgId) { this.orgId = orgId; }
    public Set<String> getGroups() { return groups; }
    public void setGroups(final Set<String> groups) { this.groups = groups; }
}
