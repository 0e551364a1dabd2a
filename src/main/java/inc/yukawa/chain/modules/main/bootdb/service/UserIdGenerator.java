/*
 * Chooses a new user's userId by a configured strategy. It can copy the supplied userId or
 * username, or generate a random UUID or a random string of the configured length. The defaults
 * are six alphanumeric characters.
 */
package inc.yukawa.chain.modules.main.bootdb.service;

import inc.yukawa.chain.modules.main.core.domain.user.User;

import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UserIdGenerator {
    @Value("${chain.main.user.userId.generator.type:ALPHANUMERIC}")
    private GeneratorType generator;
    @Value("${chain.main.user.userId.generator.length:6}")
    private int length;

    public String generate(final User user) {
        // Random results are lower-cased, so ALPHANUMERIC with length 6 gives six characters from
        // digits and a–z. EXTERNAL and USERNAME return the user's values unchanged, null included.
        switch (this.generator) {
        case EXTERNAL:
            return user.getUserId();
        case USERNAME:
            return user.getUsername();
        case UUID:
            return java.util.UUID.randomUUID().toString().toLowerCase();
        case NUMERIC:
            return RandomStringUtils.randomNumeric(length).toLowerCase();
        case ALPHABETIC:
            return RandomStringUtils.randomAlphabetic(length).toLowerCase();
        case ALPHANUMERIC:
        default:
            return RandomStringUtils.randomAlphanumeric(length).toLowerCase();
        }
    }

    public enum GeneratorType {
        EXTERNAL, USERNAME, ALPHANUMERIC, ALPHABETIC, NUMERIC, UUID
    }
}
