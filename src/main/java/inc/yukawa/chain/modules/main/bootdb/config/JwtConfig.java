/*
 * Supplies the JWT-related beans: a helper that reads auth details using configurable claim keys,
 * the JWT settings bound from chain.security.jwt, and a token service built on a token factory
 * created from those settings.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.modules.main.service.user.TokenService;
import inc.yukawa.chain.security.jwt.config.JwtConfigBase;
import inc.yukawa.chain.security.jwt.config.JwtSettings;
import inc.yukawa.chain.security.jwt.token.json.JsonWebTokenFactory;
import inc.yukawa.chain.security.jwt.util.AuthContextHelper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class JwtConfig extends JwtConfigBase {

    /**
     * groupsKey and groupContextsKey both default to groupContexts, so without explicit properties
     * both lookups use the same key.
     */
    @Bean
    public AuthContextHelper authContextHelper(
            @Value("${chain.security.account.details.groupsKey:groupContexts}") String groupsKey,
            @Value("${chain.security.account.details.organisationIdsKey:organisationIds}") String organisationIdsKey,
            @Value("${chain.security.account.details.groupContextsKey:groupContexts}") String groupContextsKey ) {
        return new AuthContextHelper(groupsKey, organisationIdsKey, groupContextsKey);
    }

    /**
     * Re-declared only to attach the chain.security.jwt property binding to the settings object
     * the base class creates.
     */
    @Override
    @Bean
    @ConfigurationProperties(prefix = "chain.security.jwt")
    public JwtSettings jwtSettings() {
        return super.jwtSettings();
    }

    @Bean
    public TokenService tokenService(JwtSettings settings) {
        return new TokenService(new JsonWebTokenFactory(settings, null));
    }
}
