/*
 * Maps a user onto the users table, keyed by userId, with a unique username and the Person columns
 * embedded. account and groupContexts are @Transient: JPA neither writes nor reads them, so they
 * hold values only while set in memory or carried in JSON.
 */
package inc.yukawa.chain.modules.main.core.domain.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import inc.yukawa.chain.modules.main.core.domain.person.Person;
import inc.yukawa.chain.security.domain.*;

import jakarta.persistence.*;

import java.util.Set;

@Entity
@Table(name = "users")
public class User {
    @Id
    private String userId;
    /**
     * AccountRepo.setPass finds the user by username, so that lookup relies on usernames being
     * unique; the unique flag becomes a database constraint only when JPA generates the schema.
     */
    @Column(unique = true)
    private String username;
    @Embedded
    private Person person;
    @Transient
    private Account account;
    @Transient
    private Set<GroupContext> groupContexts;

    /**
     * key() returns userId, the id that the REST delete and status routes take from the path.
     */
    public String key() { return userId; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(final String username) { this.username = username; }
    public Person getPerson() { return person; }
    public void setPerson(final Person person) { this.person = person; }
    public Account getAccount() { return account; }
    // @JsonProperty: KafkaConfig's Hibernate module would drop these @Transient properties from JSON
    @JsonProperty
    public void setAccount(final Account account) { this.account = account; }
    public Set<GroupContext> getGroupContexts() { return groupContexts; }
    @JsonProperty
    public void setGroupContexts(final Set<GroupContext> groupContexts) { this.groupContexts = groupContexts; }
}
