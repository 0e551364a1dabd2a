/*
 * Mirrors Membership from the user's side: one user in one org, with the set of group names that
 * the assign, remove or replace call acts on.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

import java.util.Set;

public class UserGroups {
    private String userId;
    private String orgId;
    private Set<String> groupNames;

    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
    public String getOrgId() { return orgId; }
    public void setOrgId(final String orgId) { this.orgId = orgId; }
    public Set<String> getGroupNames() { return groupNames; }
    public void setGroupNames(final Set<String> groupNames) { this.groupNames = groupNames; }
}
