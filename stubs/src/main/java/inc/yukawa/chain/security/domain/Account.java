// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Account {
    private Credentials credentials;
    private AccountStatus status;

    public Credentials getCredentials() { return credentials; }
    public void setCredentials(final Credentials credentials) { this.credentials = credentials; }
    public AccountStatus getStatus() { return status; }
    public void setStatus(final AccountStatus status) { this.status = status; }

    @JsonIgnore
    public String getPassword() { return credentials == null ? null : credentials.getPassword(); }
}
