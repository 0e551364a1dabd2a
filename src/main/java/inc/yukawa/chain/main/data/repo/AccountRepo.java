/*
 * Extends JpaRepo for AccountEntity, using the entity type itself as the filter type, and adds a
 * bulk password update located by username instead of account id.
 */
package inc.yukawa.chain.main.data.repo;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.security.domain.AccountEntity;

import jakarta.persistence.EntityManagerFactory;

import java.util.function.Supplier;

import reactor.core.publisher.Mono;

public class AccountRepo extends JpaRepo<String, AccountEntity, AccountEntity> {

    public AccountRepo(final EntityManagerFactory emf, final Supplier<Mono<String>> caller) {
        super(emf, AccountEntity.class, caller);
    }

    /**
     * Runs one JPQL bulk update through inTx; the subquery turns the username into a userId via
     * the User entity, so the Mono yields the changed row count, 0 when no user has that username.
     */
    public Mono<Integer> setPass(final AccountEntity account) {
        return inTx(em -> em.createQuery("update AccountEntity a set a.password = :pass"
                        + " where a.userId in (select u.userId from User u where u.username = :username)")
                .setParameter("pass", account.getPassword())
                .setParameter("username", account.getUsername())
                .executeUpdate());
    }
}
