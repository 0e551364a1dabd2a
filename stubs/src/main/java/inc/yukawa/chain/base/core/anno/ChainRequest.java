// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.anno;

import java.lang.annotation.*;

/** Marks a method as a request of its aspect: listed in the module info and checked by the security advice. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ChainRequest {
}
