/*
 * Carries an org id and name, with key() returning orgId. UserAspectGeneric.createOrg takes it,
 * and it is not a JPA entity.
 */
package inc.yukawa.chain.modules.main.core.domain.org;

public class Org {
    private String orgId;
    private String name;

    public String key() { return orgId; }
    public String getOrgId() { return orgId; }
    public void setOrgId(final String orgId) { this.orgId = orgId; }
    public String getName() { return name; }
    public void setName(final String name) { this.name = name; }
}
