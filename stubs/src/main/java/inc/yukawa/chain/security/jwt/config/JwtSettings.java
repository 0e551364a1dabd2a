// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.config;

import java.time.Duration;

public class JwtSettings {
    private String secret;
    private String issuer;
    private Duration expiration = Duration.ofHours(1);

    public String getSecret() { return secret; }
    public void setSecret(final String secret) { this.secret = secret; }
    public String getIssuer() { return issuer; }
    public void setIssuer(final String issuer) { this.issuer = issuer; }
    public Duration getExpiration() { return expiration; }
    public void setExpiration(final Duration expiration) { this.expiration = expiration; }
}
