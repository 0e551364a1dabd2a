/*
 * Maps a group onto the groups table, keyed by its name, with a free-text description.
 */
package inc.yukawa.chain.modules.main.core.domain.group;

import jakarta.persistence.*;

@Entity
@Table(name = "groups")
public class Group {
    @Id
    private String name;
    private String description;

    /**
     * key() returns the name, the same value the REST load and delete routes take as their key.
     */
    public String key() { return name; }
    public String getName() { return name; }
    public void setName(final String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(final String description) { this.description = description; }
}
