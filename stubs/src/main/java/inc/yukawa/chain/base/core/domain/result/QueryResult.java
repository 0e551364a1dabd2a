// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.result;

import java.util.List;

public record QueryResult<E>(List<E> items, long total) {
}
