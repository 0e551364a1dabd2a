/*
 * Publishes, under the name chain.callerSupplier, a supplier of the calling user's id, read from
 * the current authentication details.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.main.data.config.RepoConfigBase;
import inc.yukawa.chain.security.jwt.util.AuthContextHelper;

import java.util.function.Supplier;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import reactor.core.publisher.Mono;

@Configuration
public class RepoConfig extends RepoConfigBase {

    @Bean("chain.callerSupplier")
    public Supplier<Mono<String>> callerSupplier(final AuthContextHelper authContextHelper) {
        return userIdSupplier(authContextHelper);
    }

    private Supplier<Mono<String>> userIdSupplier(final AuthContextHelper authContextHelper) {
        // Each get() builds a new Mono, which is empty when the details lack userId; a non-String
        // value under that key fails the cast.
        return () -> authContextHelper.authDetails()
                .flatMap(d -> Mono.justOrEmpty((String) d.get("userId")));
    }
}
