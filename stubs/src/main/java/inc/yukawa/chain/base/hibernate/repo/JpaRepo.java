// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.hibernate.repo;

import inc.yukawa.chain.base.core.domain.result.QueryResult;

import jakarta.persistence.*;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.metamodel.Attribute;

import java.lang.reflect.Modifier;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import org.slf4j.*;
import org.springframework.util.ReflectionUtils;

import reactor.core.publisher.*;
import reactor.core.scheduler.Schedulers;

public class JpaRepo<K, E, F> {
    private static final Logger LOG = LoggerFactory.getLogger(JpaRepo.class);
    private static final ReflectionUtils.FieldFilter FIELDS = f -> !Modifier.isStatic(f.getModifiers());

    protected final EntityManagerFactory emf;
    protected final Class<E> type;
    private final Supplier<Mono<String>> caller;

    public JpaRepo(final EntityManagerFactory emf, final Class<E> type, final Supplier<Mono<String>> caller) {
        this.emf = emf;
        this.type = type;
        this.caller = caller;
    }

    public Flux<E> find(final F filter) { return inTx(em -> select(em, filter)).flatMapIterable(l -> l); }

    public Mono<QueryResult<E>> query(final F filter) {
        return inTx(em -> {
            final List<E> items = select(em, filter);
            return new QueryResult<>(items, items.size());
        });
    }

    // Not find().next(): its cancel can interrupt the pooled thread while it runs the caller's (blocking) next steps.
    public Mono<E> read(final F filter) { return inTx(em -> select(em, filter)).mapNotNull(l -> l.isEmpty() ? null : l.get(0)); }
    public Mono<E> load(final K key) { return inTx(em -> byKey(em, key)); }

    public Mono<E> create(final E entity) {
        final Object key = key(entity);
        return write("CREATE", key, em -> {
            if (byKey(em, key) != null) {
                throw new EntityExistsException(type.getSimpleName() + " " + key + " exists");
            }
            em.persist(entity);
            return entity;
        });
    }

    public Mono<E> update(final E entity) {
        final Object key = key(entity);
        return write("UPDATE", key, em -> {
            present(em, key);
            return em.merge(entity);
        });
    }

    public Mono<E> put(final E entity) { return write("PUT", key(entity), em -> em.merge(entity)); }

    public Mono<E> merge(final E entity) {
        final Object key = key(entity);
        return write("MERGE", key, em -> {
            final E loaded = present(em, key);
            ReflectionUtils.doWithFields(type, f -> {
                ReflectionUtils.makeAccessible(f);
                final Object v = f.get(entity);
                if (v != null) {
                    f.set(loaded, v);
                }
            }, FIELDS);
            return loaded;
        });
    }

    public Mono<E> delete(final E entity) { return remove(key(entity)); }
    public Mono<E> deleteByKey(final K key) { return remove(key); }

    // A null result gives an empty Mono.
    protected <T> Mono<T> inTx(final Function<EntityManager, T> work) {
        return Mono.fromCallable(() -> {
            final EntityManager em = emf.createEntityManager();
            final EntityTransaction tx = em.getTransaction();
            try {
                tx.begin();
                final T res = work.apply(em);
                tx.commit();
                return res;
            } catch (RuntimeException e) {
                if (tx.isActive()) {
                    tx.rollback();
                }
                throw e;
            } finally {
                em.close();
            }
        }).subscribeOn(Schedulers.boundedElastic());
    }

    private Mono<E> remove(final Object key) {
        return write("DELETE", key, em -> {
            final E found = byKey(em, key);
            if (found != null) {
                em.remove(found);
            }
            return found;
        });
    }

    // The caller is read here, before boundedElastic, as it needs the reactive security context.
    private Mono<E> write(final String op, final Object key, final Function<EntityManager, E> work) {
        return caller.get().defaultIfEmpty("anonymous").flatMap(who -> inTx(work)
                .doOnNext(r -> LOG.info("{} {} {} by {}", op, type.getSimpleName(), key, who)));
    }

    private Object key(final E entity) { return emf.getPersistenceUnitUtil().getIdentifier(entity); }
    private E byKey(final EntityManager em, final Object key) { return key == null ? null : em.find(type, key); }

    private E present(final EntityManager em, final Object key) {
        final E found = byKey(em, key);
        if (found == null) {
            throw new EntityNotFoundException(type.getSimpleName() + " " + key + " not found");
        }
        return found;
    }

    private List<E> select(final EntityManager em, final F filter) {
        final var cb = em.getCriteriaBuilder();
        final var q = cb.createQuery(type);
        final var root = q.from(type);
        final List<Predicate> where = new ArrayList<>();
        if (filter != null) {
            final Set<String> attrs = em.getMetamodel().entity(type).getAttributes().stream()
                    .map(Attribute::getName).collect(Collectors.toSet());
            ReflectionUtils.doWithFields(filter.getClass(), f -> {
                ReflectionUtils.makeAccessible(f);
                final Object v = f.get(filter);
                if (v != null && attrs.contains(f.getName())) {
                    where.add(cb.equal(root.get(f.getName()), v));
                }
            }, FIELDS);
        }
        return em.createQuery(q.where(where.toArray(new Predicate[0]))).getResultList();
    }
}
