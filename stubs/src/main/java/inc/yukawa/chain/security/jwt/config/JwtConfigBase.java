// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.config;

import java.nio.charset.StandardCharsets;
import javax.crypto.spec.SecretKeySpec;
import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.jose.jws.MacAlgorithm;
import org.springframework.security.oauth2.jwt.*;

public abstract class JwtConfigBase {

    public JwtSettings jwtSettings() { return new JwtSettings(); }

    @Bean
    public ReactiveJwtDecoder reactiveJwtDecoder(final JwtSettings settings) {
        final byte[] key = settings.getSecret().getBytes(StandardCharsets.UTF_8);
        return NimbusReactiveJwtDecoder.withSecretKey(new SecretKeySpec(key, "HmacSHA256")).macAlgorithm(MacAlgorithm.HS256).build();
    }

    @Bean
    public PasswordEncoder passwordEncoder() { return PasswordEncoderFactories.createDelegatingPasswordEncoder(); }
}
