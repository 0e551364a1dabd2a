/*
 * Enables push tokens under their own profile or the shared ones. Scanning registers the
 * components in PushTokenService's package, EnableScheduling activates any Scheduled methods in
 * the context, and pushTokenRest() wraps the PushTokenAspect bean in its REST adapter.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.rest.PushTokenRest;
import inc.yukawa.chain.modules.main.service.push.PushTokenService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@Profile({"push-token-aspect", "all-aspects", "default"})
@ComponentScan(basePackageClasses = PushTokenService.class)
@EnableScheduling
public class PushTokenAspectConfig {
    @Bean
    public PushTokenRest pushTokenRest(final PushTokenAspect aspect) {
        return new PushTokenRest(aspect);
    }
}
