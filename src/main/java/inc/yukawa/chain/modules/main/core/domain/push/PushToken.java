/*
 * Maps a device push token, keyed by the token string itself, to a user id and an updated instant;
 * with no @Table, JPA derives the table name from the entity.
 */
package inc.yukawa.chain.modules.main.core.domain.push;

import jakarta.persistence.*;

import java.time.Instant;

@Entity
public class PushToken {
    @Id
    private String token;
    private String userId;
    private Instant updated;

    public String getToken() { return token; }
    public void setToken(final String token) { this.token = token; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
    public Instant getUpdated() { return updated; }
    public void setUpdated(final Instant updated) { this.updated = updated; }
}
