/*
 * Builds the JWT security filter chain from the inherited configureAuthenticated setup and widens
 * the inherited list of paths open without login. Spring loads it when the jwt profile is active
 * or the open profile is not, since @Profile matches if any listed expression holds.
 */
package inc.yukawa.chain.modules.main.bootdb.config.web;

import inc.yukawa.chain.security.jwt.config.WebFluxSecurityBase;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.security.config.annotation.method.configuration.EnableReactiveMethodSecurity;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;

@Configuration
@EnableWebFluxSecurity
@EnableReactiveMethodSecurity
@Profile({"jwt", "!open"})
public class WebFluxSecurityAtomic extends WebFluxSecurityBase {

    private static final Logger log = LoggerFactory.getLogger(WebFluxSecurityAtomic.class);

    @Bean
    public SecurityWebFilterChain springSecurityFilterChain(ServerHttpSecurity http) {
        return configureAuthenticated(http)
                .build();
    }

    @Override
    @Bean("main.PermitEndpoints")
    public List<String> permitAllEndpoints() {
        var permitAllEndpoints = new ArrayList<>(super.permitAllEndpoints());
        permitAllEndpoints.add("/users/register");
        permitAllEndpoints.add("/users/password/self-reset");
        permitAllEndpoints.add("/users/username/self-change");
        permitAllEndpoints.add("/orgs/icon/*");
        return permitAllEndpoints;
    }
}
