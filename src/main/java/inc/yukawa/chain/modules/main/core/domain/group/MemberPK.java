/*
 * Serves as the IdClass of Member: its field names and types match Member's three @Id fields, and
 * equals and hashCode compare all three, so JPA can tell rows apart.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

import java.io.Serializable;
import java.util.Objects;

public class MemberPK implements Serializable {
    private String userId;
    private String groupName;
    private String orgId;

    @Override
    public boolean equals(final Object o) {
        return o instanceof MemberPK p && Objects.equals(userId, p.userId) && Objects.equals(groupName, p.groupName)
                && Objects.equals(orgId, p.orgId);
    }

    @Override
    public int hashCode() { return Objects.hash(userId, groupName, orgId); }
}
