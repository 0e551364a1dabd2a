/*
 * Maps one row of the members table, linking a user to a group within an org through a three-part
 * key whose class is MemberPK.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

import jakarta.persistence.*;

@Entity
@Table(name = "members")
@IdClass(MemberPK.class)
public class Member {
    @Id
    private String userId;
    @Id
    private String groupName;
    @Id
    private String orgId;

    public Member() {
    }

    /**
     * Rejects any null key part, because all three form the primary key; the no-argument
     * constructor skips this check and serves JPA.
     */
    public Member(final String userId, final String groupName, final String orgId) {
        if (userId == null || groupName == null || orgId == null) {
            throw new IllegalArgumentException("userId, groupName and orgId are required");
        }
        this.userId = userId;
        this.groupName = groupName;
        this.orgId = orgId;
    }

    public String getUserId() { return userId; }
    public String getGroupName() { return groupName; }
    public String getOrgId() { return orgId; }
}
