/*
 * Filters users by id or username; the one-argument constructor sets username alone and leaves
 * userId null.
 */
package inc.yukawa.chain.modules.main.core.domain.user;

public class UserFilter {
    private String userId;
    private String username;

    public UserFilter() {
    }

    public UserFilter(final String username) { this.username = username; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(final String username) { this.username = username; }
}
