/*
 * Creates and updates the password accounts kept beside users in the database: one for a new user,
 * a re-hashed password looked up by username, a replaced status, and a check of an old password.
 * Every password passes through the injected PasswordEncoder before it reaches AccountRepo.
 * passMatches compares against that stored hash, so both sides must use the same encoder.
 */
package inc.yukawa.chain.modules.main.bootdb.service;

import inc.yukawa.chain.main.data.repo.AccountRepo;
import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.security.domain.Account;
import inc.yukawa.chain.security.domain.AccountEntity;
import inc.yukawa.chain.security.domain.AccountStatus;

import java.time.Instant;

import org.springframework.context.annotation.Profile;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service
@Profile({"users-aspect", "all-aspects", "default"})
public class AccountService {
    private final AccountRepo repo;
    private final PasswordEncoder encoder;

    public AccountService(final AccountRepo repo, final PasswordEncoder encoder) {
        this.repo = repo;
        this.encoder = encoder;
    }

    // Starts from a status with all four flags true. If the user carries an account, its password
    // is encoded and stamped with the current time, and any status it supplies overrides the
    // defaults. Enabled is copied as given, while the other three flags read null as true: a null
    // accountNonLocked stays true, but false stays false. A user without an account gets an entity
    // with no password.
    public Mono<AccountEntity> createFor(final User u) {
        final AccountEntity acc = new AccountEntity();
        acc.setUserId(u.getUserId());
        final AccountStatus s = new AccountStatus(true, true, true, true);
        acc.setStatus(s);
        final Account a = u.getAccount();
        if (a != null) {
            acc.setPassword(encoder.encode(a.getPassword()));
            acc.setPassChangeDate(Instant.now());
            final AccountStatus as = a.getStatus();
            if (as != null) {
                s.setEnabled(as.getEnabled());
                s.setAccountNonExpired(as.getAccountNonExpired() == null || as.getAccountNonExpired());
                s.setAccountNonLocked(as.getAccountNonLocked() == null || as.getAccountNonLocked());
                s.setCredentialsNonExpired(as.getCredentialsNonExpired() == null || as.getCredentialsNonExpired());
            }
        }
        return repo.create(acc);
    }

    // Only the username and the encoded password are set, so the repository finds the row by
    // username and not by userId.
    public Mono<Integer> syncPass(final String username, final String pass) {
        final AccountEntity a = new AccountEntity();
        a.setUsername(username);
        a.setPassword(encoder.encode(pass));
        return repo.setPass(a);
    }

    public Mono<AccountEntity> setAccountStatus(final String userId, final AccountStatus status) {
        final AccountEntity a = new AccountEntity();
        a.setUserId(userId);
        a.setUsername(userId);
        a.setStatus(status);
        return repo.merge(a);
    }

    // Yields empty rather than false when no account loads for the userId.
    public Mono<Boolean> passMatches(final String userId, final String oldPassword) {
        return repo.load(userId).map(a -> encoder.matches(oldPassword, a.getPassword()));
    }
}
