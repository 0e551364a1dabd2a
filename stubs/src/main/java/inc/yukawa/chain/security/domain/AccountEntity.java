// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import jakarta.persistence.*;
import java.time.Instant;

@Entity
@Table(name = "accounts")
public class AccountEntity {
    @Id
    private String userId;
    @Transient
    private String username;
    @JsonIgnore
    private String password;
    private Instant passChangeDate;
    @Embedded
    private AccountStatus status;

    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(final String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(final String password) { this.password = password; }
    public Instant getPassChangeDate() { return passChangeDate; }
    public void setPassChangeDate(final Instant d) { passChangeDate = d; }
    public AccountStatus getStatus() { return status; }
    public void setStatus(final AccountStatus status) { this.status = status; }
}
