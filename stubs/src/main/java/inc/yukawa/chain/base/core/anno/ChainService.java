// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.anno;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ChainService {
    String value();
}
