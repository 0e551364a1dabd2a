/*
 * Database-backed user service built on the shared user service; passwords and status go to
 * AccountService and group rows to MembershipService. Writes clear any group contexts on the
 * entity, and only create stores them, once the user and account exist. Update, merge and put
 * accept a username alone, because withUserId resolves the userId first. The admin user cannot be
 * deleted or renamed, and the inherited group and role sync methods throw.
 */
package inc.yukawa.chain.modules.main.bootdb.service;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.anno.ChainService;
import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.mono.dao.MonoWriteDao;
import inc.yukawa.chain.modules.main.core.domain.org.Org;
import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.modules.main.core.domain.user.UserFilter;
import inc.yukawa.chain.modules.main.core.domain.user.UsernameChange;
import inc.yukawa.chain.modules.main.core.event.user.UserEvent;
import inc.yukawa.chain.modules.main.service.excel.ExcelConverter;
import inc.yukawa.chain.modules.main.service.user.TokenService;
import inc.yukawa.chain.security.domain.AccountStatus;
import inc.yukawa.chain.security.domain.GroupContext;

import jakarta.persistence.EntityExistsException;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Profile;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

import reactor.core.publisher.Mono;

@Service("main.UserAspect")
@Profile({"users-aspect", "all-aspects", "default"})
@ChainService("Users")
public class UserService extends inc.yukawa.chain.modules.main.service.user.UserService {
    private static final Logger LOG = LoggerFactory.getLogger(UserService.class);

    private final AccountService accountService;
    private final MembershipService membershipService;
    private final UserIdGenerator userIdGenerator;

    public UserService(final JpaRepo<String, User, UserFilter> repo, final ExcelConverter excelConverter,
                       @Autowired(required = false) final KafkaTemplate<String, Notification> notificationTemplate, final AccountService accountService,
                       @Autowired(required = false) @Qualifier("main.UserEvtWriteDao") final MonoWriteDao<String, UserEvent> userEvtDao,
                       final MembershipService membershipService, final UserIdGenerator userIdGenerator, final TokenService tokenService) {
        super(repo, excelConverter, null, notificationTemplate, userEvtDao, tokenService);
        this.accountService = accountService;
        this.membershipService = membershipService;
        this.userIdGenerator = userIdGenerator;
    }

    // Replaces the userId with the generator's result and sets the group contexts aside. It then
    // writes the user, its account, its memberships, the CREATE event and the afterWrite hook,
    // each step waiting on the one before. The chain runs only when no user with this username
    // loads; otherwise it fails with EntityExistsException.
    @Override
    public Mono<User> create(final User entity) {
        entity.setUserId(userIdGenerator.generate(entity));
        final Set<GroupContext> groupContexts = entity.getGroupContexts();
        entity.setGroupContexts(null);
        final Mono<User> newUser = beforeWrite(entity)
                                           .flatMap(repo::create)
                                           .flatMap(u -> accountService.createFor(entity).thenReturn(entity))
                                           .flatMap(u -> membershipService.addMembership(u.getUserId(), groupContexts).then(Mono.just(entity)))
                                           .flatMap(u -> onWrite(u, "CREATE"))
                                           .flatMap(this::afterWrite);
        return loadUser(new UserFilter(entity.getUsername()))
                       .flatMap(u -> Mono.<User>error(new EntityExistsException("user with given username already exists")))
                       .switchIfEmpty(newUser);
    }

    @Override
    public Mono<User> update(final User entity) {
        entity.setGroupContexts(null); //groups are updated/modified separately
        return withUserId(entity).flatMap(saved -> super.update(saved));
    }

    @Override
    public Mono<User> merge(final User entity) {
        entity.setGroupContexts(null); //groups are updated/modified separately
        // With a person present, the stored user is read, doMergePerson runs, and the person is
        // removed before super.merge. If no stored user reads, the result is empty and super.merge
        // is skipped.
        return withUserId(entity).flatMap(e -> {
            if (e.getPerson() != null) {
                final UserFilter f = new UserFilter();
                f.setUserId(e.getUserId());
                return repo.read(f).flatMap(loaded -> doMergePerson(entity, loaded)).map(merged -> {
                    e.setPerson(null);
                    return e;
                });
            } else {
                return Mono.just(e);
            }
        }).flatMap(saved -> super.merge(saved));
    }

    @Override
    public Mono<User> put(final User entity) {
        entity.setGroupContexts(null); //groups are updated/modified separately
        return withUserId(entity).flatMap(saved -> super.put(saved));
    }

    @Override
    public Mono<User> deleteByKey(final String userId) {
        // The check ignores case, so "Admin" is refused too, and it throws at call time before any
        // load.
        Assert.isTrue(!"admin".equalsIgnoreCase(userId), "admin user can't be deleted");
        // The argument is tried first as a key, then as a username, so either form deletes the
        // user by its real userId.
        return repo.load(userId).switchIfEmpty(loadUser(new UserFilter(userId))).flatMap(u -> super.deleteByKey(u.getUserId()));
    }

    @Override
    protected Mono<User> syncCredentials(final User u) {
        // Expects the user to carry an account with credentials.
        return accountService.syncPass(u.getUsername(), u.getAccount().getCredentials().getPassword())
                       .thenReturn(u);
    }

    @Override
    protected Mono<User> syncCredentialsIfOldPassMatches(final User user, final String oldPassword) {
        // Resolves the userId and checks the old password. On a match it copies the stored
        // username onto the user and syncs. A mismatch, or a user or account that does not load,
        // reaches switchIfEmpty and fails with IllegalArgumentException.
        return withUserId(user).flatMap(u -> accountService.passMatches(u.getUserId(), oldPassword))
                       .filter(t -> t)
                       .flatMap(t -> repo.load(user.getUserId())).doOnNext(u -> user.setUsername(u.getUsername())) // syncCredentials writes by username
                       .switchIfEmpty(Mono.error(new IllegalArgumentException("username and password does not match")))
                       .flatMap(t -> syncCredentials(user));
    }

    @Override
    protected Mono<User> doUsernameChange(final UsernameChange usernameChange) {
        if (!"admin".equalsIgnoreCase(usernameChange.getUsername()) && !"admin".equalsIgnoreCase(usernameChange.getNewUsername())) {
            // A user already holding the new name fails first, and then the old name must load.
            // Only then is a User with just the userId and the new username merged.
            return loadUser(new UserFilter(usernameChange.getNewUsername()))
                           .flatMap(u -> Mono.<User>error(new EntityExistsException("user with new username already exists")))
                           .switchIfEmpty(loadUser(new UserFilter(usernameChange.getUsername())))
                           .switchIfEmpty(Mono.error(new IllegalArgumentException("username not found")))
                           .flatMap(u -> {
                               final User user = new User();
                               user.setUserId(u.getUserId());
                               user.setUsername(usernameChange.getNewUsername());
                               return beforeWrite(user).flatMap(repo::merge)
                                              .flatMap(this::afterWrite);
                           })
                           .flatMap(u -> onWrite(u, "CHANGE_USERNAME"));
        } else {
            return Mono.error(new IllegalArgumentException("admin's username change is not allowed"));
        }
    }

    @ChainRequest
    public Mono<EditResult> editUserAccountStatus(final String userId, final AccountStatus accountStatus) {
        return asEdit("editUserAccountStatus", accountService.setAccountStatus(userId, accountStatus), userId);
    }

    @Override
    protected Mono<User> modifyGroups(final String username, final String orgId, final Set<String> groups, final String eventName) {
        throw new UnsupportedOperationException("not needed in DB based approach");
    }

    @Override
    public Mono<User> synchronizeRoles(final User user) {
        throw new UnsupportedOperationException("not needed in DB based approach");
    }

    // Logs a warning and returns an EditResult for the org key without writing anything.
    @Override
    protected Mono<EditResult> doOrgCreate(final Org org) {
        LOG.warn("Org creation not supported, skipping...");
        return Mono.just(new EditResult("orgCreate", Org.class, org.key()));
    }

    // Looks up the userId only when it is missing and a username is present, and fills it into the
    // same entity. If no user has that username the result is empty, so the callers' flatMaps do
    // not run.
    private Mono<User> withUserId(final User entity) {
        if (entity.getUserId() == null && entity.getUsername() != null) {
            return loadUser(new UserFilter(entity.getUsername())).map(c -> {
                entity.setUserId(c.getUserId());
                return entity;
            });
        } else {
            return Mono.just(entity);
        }
    }
}
