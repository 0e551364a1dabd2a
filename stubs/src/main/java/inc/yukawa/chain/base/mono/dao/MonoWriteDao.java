// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.mono.dao;

import reactor.core.publisher.Mono;

public interface MonoWriteDao<K, V> {
    Mono<V> put(K key, V value);
}
