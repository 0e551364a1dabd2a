// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.config;

import inc.yukawa.chain.base.core.anno.ChainService;
import inc.yukawa.chain.security.jwt.util.AuthContextHelper;
import inc.yukawa.chain.security.principal.ChainSecurity;
import java.util.*;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.server.ResponseStatusException;
import reactor.core.publisher.*;

import static org.springframework.http.HttpStatus.FORBIDDEN;

/** Checks each @ChainRequest against the rule "Service.request" of chainSecurity; the subclass is the @Aspect. */
public abstract class SecurityAdviceBase {
    protected final String module;
    protected ChainSecurity chainSecurity;
    @Autowired
    protected AuthContextHelper authContextHelper;

    protected SecurityAdviceBase(final String module) { this.module = module; }

    @Around("@annotation(inc.yukawa.chain.base.core.anno.ChainRequest)")
    @SuppressWarnings("unchecked")
    public Object checkAccess(final ProceedingJoinPoint jp) throws Throwable {
        final ChainService cs = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(jp.getTarget()), ChainService.class);
        final String rule = cs == null ? null : chainSecurity.getPermissions().get(cs.value() + "." + jp.getSignature().getName());
        final Object res = jp.proceed();
        if (rule == null) {
            return res;
        }
        final Mono<Boolean> ok = authContextHelper.authDetails()
                .map(d -> d.get("groups") instanceof Collection<?> g && Arrays.stream(rule.split(",")).map(String::trim).anyMatch(g::contains))
                .defaultIfEmpty(false);
        if (res instanceof Flux<?> f) {
            return ok.flatMapMany(y -> y ? (Flux<Object>) f : Flux.error(new ResponseStatusException(FORBIDDEN)));
        }
        return res instanceof Mono<?> m ? ok.flatMap(y -> y ? (Mono<Object>) m : Mono.error(new ResponseStatusException(FORBIDDEN))) : res;
    }
}
