/*
 * Requests a change to one group's users within one org: groupName and orgId name the group, and
 * userIds holds the users that the assign, remove or replace call acts on.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

import java.util.Set;

public class Membership {
    private String groupName;
    private String orgId;
    private Set<String> userIds;

    public String getGroupName() { return groupName; }
    public void setGroupName(final String groupName) { this.groupName = groupName; }
    public String getOrgId() { return orgId; }
    public void setOrgId(final String orgId) { this.orgId = orgId; }
    public Set<String> getUserIds() { return userIds; }
    public void setUserIds(final Set<String> userIds) { this.userIds = userIds; }
}
