/*
 * Carries a username change: the current username, the new one and a password, posted together to
 * the self-change route and passed on to UserAspectGeneric.changeUsername.
 */
package inc.yukawa.chain.modules.main.core.domain.user;

public class UsernameChange {
    private String username;
    private String newUsername;
    private String password;

    public String getUsername() { return username; }
    public void setUsername(final String username) { this.username = username; }
    public String getNewUsername() { return newUsername; }
    public void setNewUsername(final String newUsername) { this.newUsername = newUsername; }
    public String getPassword() { return password; }
    public void setPassword(final String password) { this.password = password; }
}
