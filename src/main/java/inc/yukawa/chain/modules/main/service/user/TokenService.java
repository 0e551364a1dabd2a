/*
 * Issues and parses JSON web tokens for users. Tokens are created for the username with an extra
 * "userId" claim, and username() reads the "sub" claim of a parsed token back.
 */
package inc.yukawa.chain.modules.main.service.user;

import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.security.jwt.token.json.JsonWebTokenFactory;

import java.util.Map;

public class TokenService {
    private final JsonWebTokenFactory tokenFactory;

    public TokenService(final JsonWebTokenFactory tokenFactory) { this.tokenFactory = tokenFactory; }

    public String createToken(final User user) {
        // Map.of rejects a null value, so the user must have a userId.
        return tokenFactory.create(user.getUsername(), Map.of("userId", user.getUserId()));
    }

    /** The username the token was issued for; IllegalArgumentException when it is forged or expired. */
    public String username(final String token) {
        try {
            return (String) tokenFactory.parse(token).get("sub");
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("invalid token", e);
        }
    }
}
