/*
 * Security aspect configuration for the main module, active unless the open profile is set. It
 * imports the main-security-atomic.xml definitions and passes the module name main to the base
 * class.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.security.jwt.config.SecurityAdviceBase;
import inc.yukawa.chain.security.principal.ChainSecurity;

import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.context.annotation.Profile;

@Aspect
@Configuration
@ImportResource("classpath:META-INF/security/main-security-atomic.xml")
@Profile("!open")
public class SecurityAdvice extends SecurityAdviceBase {

    /**
     * The ChainSecurity bean is chosen by the main.Security qualifier and stored in the inherited
     * chainSecurity field.
     */
    public SecurityAdvice(final @Autowired @Qualifier("main.Security") ChainSecurity mainSecurity ) {
        super("main");
        this.chainSecurity = mainSecurity;
    }
}
