// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.service;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;

import reactor.core.publisher.Mono;

public class InterceptedRepoAspect<K, E, F> {
    protected final JpaRepo<K, E, F> repo;

    public InterceptedRepoAspect(final JpaRepo<K, E, F> repo) { this.repo = repo; }

    public Mono<E> create(final E entity) {
        return beforeWrite(entity).flatMap(repo::create).flatMap(this::afterWrite);
    }

    public Mono<E> update(final E entity) {
        return beforeWrite(entity).flatMap(repo::update).flatMap(this::afterWrite);
    }

    public Mono<E> merge(final E entity) { return beforeWrite(entity).flatMap(repo::merge).flatMap(this::afterWrite); }
    public Mono<E> put(final E entity) { return beforeWrite(entity).flatMap(repo::put).flatMap(this::afterWrite); }
    public Mono<E> delete(final E entity) { return repo.delete(entity); }
    public Mono<E> deleteByKey(final K key) { return repo.deleteByKey(key); }
    protected Mono<E> beforeWrite(final E entity) { return Mono.just(entity); }
    protected Mono<E> afterWrite(final E entity) { return Mono.just(entity); }
}
