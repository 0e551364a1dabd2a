// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Credentials {
    private String username;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    public String getUsername() { return username; }
    public void setUsername(final String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(final String password) { this.password = password; }
}
