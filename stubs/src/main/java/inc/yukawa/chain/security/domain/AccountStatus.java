// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.domain;

import jakarta.persistence.Embeddable;

@Embeddable
public class AccountStatus {
    private Boolean enabled, accountNonExpired, accountNonLocked, credentialsNonExpired;

    public AccountStatus() {
    }

    public AccountStatus(final Boolean enabled, final Boolean accountNonExpired, final Boolean accountNonLocked, final Boolean credentialsNonExpired) {
        this.enabled = enabled;
        this.accountNonExpired = accountNonExpired;
        this.accountNonLocked = accountNonLocked;
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public Boolean getEnabled() { return enabled; }
    public void setEnabled(final Boolean v) { enabled = v; }
    public Boolean getAccountNonExpired() { return accountNonExpired; }
    public void setAccountNonExpired(final Boolean v) { accountNonExpired = v; }
    public Boolean getAccountNonLocked() { return accountNonLocked; }
    public void setAccountNonLocked(final Boolean v) { accountNonLocked = v; }
    public Boolean getCredentialsNonExpired() { return credentialsNonExpired; }
    public void setCredentialsNonExpired(final Boolean v) { credentialsNonExpired = v; }
}
