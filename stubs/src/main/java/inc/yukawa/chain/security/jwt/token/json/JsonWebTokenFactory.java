// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.token.json;

import com.nimbusds.jose.*;
import com.nimbusds.jose.crypto.*;
import com.nimbusds.jwt.*;
import inc.yukawa.chain.security.jwt.config.JwtSettings;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.*;

public class JsonWebTokenFactory {
    private final JwtSettings settings;
    private final Clock clock;

    public JsonWebTokenFactory(final JwtSettings settings, final Clock clock) {
        this.settings = settings;
        this.clock = clock != null ? clock : Clock.systemUTC();
    }

    public String create(final String subject, final Map<String, Object> claims) {
        final JWTClaimsSet.Builder b = new JWTClaimsSet.Builder();
        if (claims != null) {
            claims.forEach(b::claim);
        }
        final Date now = Date.from(clock.instant());
        b.issuer(settings.getIssuer()).subject(subject).issueTime(now).expirationTime(Date.from(now.toInstant().plus(settings.getExpiration())));
        final SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), b.build());
        try {
            jwt.sign(new MACSigner(secret()));
        } catch (JOSEException e) {
            throw new IllegalStateException(e);
        }
        return jwt.serialize();
    }

    /** Claims of a valid token; IllegalArgumentException when it is malformed, badly signed or expired. */
    public Map<String, Object> parse(final String token) {
        try {
            final SignedJWT jwt = SignedJWT.parse(token);
            final Date exp = jwt.getJWTClaimsSet().getExpirationTime();
            if (jwt.verify(new MACVerifier(secret())) && exp != null && exp.toInstant().isAfter(clock.instant())) {
                return new HashMap<>(jwt.getJWTClaimsSet().getClaims());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid token", e);
        }
        throw new IllegalArgumentException("invalid or expired token");
    }

    private byte[] secret() { return settings.getSecret().getBytes(StandardCharsets.UTF_8); }
}
