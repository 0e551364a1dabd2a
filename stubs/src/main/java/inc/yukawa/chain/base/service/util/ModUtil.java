// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.service.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import reactor.core.publisher.Flux;

public final class ModUtil {
    private ModUtil() {
    }

    public static Flux<String> scanRequestNames(final Class<?> cls, final Class<? extends Annotation> anno) {
        return Flux.fromArray(cls.getMethods()).filter(m -> m.isAnnotationPresent(anno)).map(Method::getName);
    }
}
