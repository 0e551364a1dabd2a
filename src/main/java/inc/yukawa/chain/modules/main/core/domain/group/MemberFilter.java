/*
 * Holds the user id, group name and org id used to filter member queries; it has setters but no
 * getters.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

public class MemberFilter {
    private String userId;
    private String groupName;
    private String orgId;

    public void setUserId(final String userId) { this.userId = userId; }
    public void setGroupName(final String groupName) { this.groupName = groupName; }
    public void setOrgId(final String orgId) { this.orgId = orgId; }
}
