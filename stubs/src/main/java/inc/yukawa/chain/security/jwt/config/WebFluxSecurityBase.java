// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.config;

import java.util.List;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.web.server.ServerHttpSecurity;

public abstract class WebFluxSecurityBase {

    public List<String> permitAllEndpoints() {
        return List.of("/swagger-ui.html", "/swagger-ui/**", "/webjars/**", "/v3/api-docs/**");
    }

    // calls permitAllEndpoints() virtually: subclasses add their open paths
    protected ServerHttpSecurity configureAuthenticated(final ServerHttpSecurity http) {
        return http.csrf(ServerHttpSecurity.CsrfSpec::disable)
                .authorizeExchange(e -> e.pathMatchers(permitAllEndpoints().toArray(String[]::new)).permitAll().anyExchange().authenticated())
                .oauth2ResourceServer(o -> o.jwt(Customizer.withDefaults()));
    }
}
