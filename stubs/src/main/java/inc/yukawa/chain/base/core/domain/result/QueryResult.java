// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.result;

import java.util.List;

public class QueryResult<E> {
    private List<E> items;
    private long total;

    public QueryResult() {
    }

    public QueryResult(final List<E> items, final long total) {
        this.items = items;
        this.total = total;
    }

    public List<E> getItems() { return items; }
    public long getTotal() { return total; }
}
