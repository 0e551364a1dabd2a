/*
 * Abstract user service over a JPA repository. Every create, update, merge, put and delete
 * publishes a UserEvent named after the operation, through a DAO or else through Kafka. The
 * password flows are: changing with the old password; requesting a reset, which sends an SMS
 * Notification carrying a fresh token to Kafka; and resetting, which checks that the token was
 * issued for the same username. Subclasses supply credential syncing, username change, role and
 * group handling, and org creation.
 */
package inc.yukawa.chain.modules.main.service.user;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.mono.dao.MonoWriteDao;
import inc.yukawa.chain.base.service.InterceptedRepoAspect;
import inc.yukawa.chain.modules.main.core.aspect.UsersAspect;
import inc.yukawa.chain.modules.main.core.domain.org.Org;
import inc.yukawa.chain.modules.main.core.domain.person.Person;
import inc.yukawa.chain.modules.main.core.domain.user.*;
import inc.yukawa.chain.modules.main.core.event.user.UserEvent;
import inc.yukawa.chain.modules.main.service.excel.ExcelConverter;
import inc.yukawa.chain.security.domain.*;

import java.util.*;

import org.springframework.kafka.core.KafkaTemplate;

import reactor.core.publisher.*;

public abstract class UserService extends InterceptedRepoAspect<String, User, UserFilter> implements UsersAspect {
    private final ExcelConverter excelConverter;
    private final KafkaTemplate<String, UserEvent> userEvtTemplate;
    private final KafkaTemplate<String, Notification> notificationTemplate;
    private final MonoWriteDao<String, UserEvent> userEvtDao;
    private final TokenService tokenService;

    protected UserService(final JpaRepo<String, User, UserFilter> repo, final ExcelConverter excelConverter,
                          final KafkaTemplate<String, UserEvent> userEvtTemplate,
                          final KafkaTemplate<String, Notification> notificationTemplate,
                          final MonoWriteDao<String, UserEvent> userEvtDao, final TokenService tokenService) {
        super(repo);
        this.excelConverter = excelConverter;
        this.userEvtTemplate = userEvtTemplate;
        this.notificationTemplate = notificationTemplate;
        this.userEvtDao = userEvtDao;
        this.tokenService = tokenService;
    }

    /**
     * Waits for res to finish and discards its value, then builds an EditResult with a null class.
     * An empty res still yields the EditResult, while an error skips it.
     */
    public static Mono<EditResult> asEdit(final String name, final Mono<?> res, final String key) {
        return res.then(Mono.fromSupplier(() -> new EditResult(name, null, key)));
    }

    @Override
    @ChainRequest
    public Mono<User> loadUser(final UserFilter filter) { return repo.read(filter); }

    @Override
    @ChainRequest
    public Flux<User> findUsers(final UserFilter filter) { return repo.find(filter); }

    @Override
    @ChainRequest
    public Mono<byte[]> exportUsers(final UserFilter filter) {
        // The whole result list is held in memory before conversion.
        return findUsers(filter).collectList().map(excelConverter::toExcel);
    }

    @Override
    @ChainRequest
    public Mono<User> create(final User user) { return super.create(user).flatMap(u -> onWrite(u, "CREATE")); }

    @Override
    @ChainRequest
    public Mono<User> update(final User user) { return super.update(user).flatMap(u -> onWrite(u, "UPDATE")); }

    @Override
    @ChainRequest
    public Mono<User> merge(final User user) { return super.merge(user).flatMap(u -> onWrite(u, "MERGE")); }

    @Override
    @ChainRequest
    public Mono<User> put(final User user) { return super.put(user).flatMap(u -> onWrite(u, "PUT")); }

    @Override
    @ChainRequest
    public Mono<User> deleteByKey(final String userId) {
        // The DELETE event carries the user as returned by the base delete.
        return super.deleteByKey(userId).flatMap(u -> onWrite(u, "DELETE"));
    }

    @Override
    @ChainRequest
    public Mono<User> register(final User user) { return create(user); }

    @Override
    @ChainRequest
    public Mono<EditResult> changePassword(final User user, final String oldPassword) {
        return asEdit("changePassword", syncCredentialsIfOldPassMatches(user, oldPassword), user.getUsername());
    }

    @Override
    @ChainRequest
    public Mono<EditResult> requestPasswordReset(final User user) {
        // Fails before any lookup when the notification KafkaTemplate is absent.
        if (notificationTemplate == null) {
            return Mono.error(new IllegalStateException("password reset needs notifications (Kafka)"));
        }
        // A null username becomes an empty Mono and ends as "username not found", the same error
        // as an unknown user.
        final Mono<?> sent = Mono.justOrEmpty(user.getUsername()).flatMap(name -> loadUser(new UserFilter(name)))
                .switchIfEmpty(Mono.error(new IllegalArgumentException("username not found")))
                .flatMap(u -> {
                    // The loaded user must have a person, whose mobile becomes the SMS recipient.
                    // The template is "passwordReset" with a null language, and the params are the
                    // username and a newly issued token.
                    final Notification n = new Notification(Notification.Channel.SMS, u.getPerson().getMobile(), "passwordReset", null,
                            Map.of("username", u.getUsername(), "token", tokenService.createToken(u)));
                    // The message is keyed by userId, and the Mono completes when the send future
                    // completes.
                    return Mono.fromFuture(() -> notificationTemplate.sendDefault(u.getUserId(), n));
                });
        return asEdit("requestPasswordReset", sent, user.getUsername());
    }

    @Override
    @ChainRequest
    public Mono<EditResult> resetPassword(final User user, final String token) {
        // A token that does not parse fails here with IllegalArgumentException. For a token issued
        // for "reset1", a request for "reset1" goes on to syncCredentials with the request's new
        // password, while a request for "other" fails with "token is not for this user".
        final Mono<User> res = Mono.fromCallable(() -> tokenService.username(token))
                .filter(name -> name.equals(user.getUsername()))
                .switchIfEmpty(Mono.error(new IllegalArgumentException("token is not for this user")))
                .flatMap(name -> syncCredentials(user));
        return asEdit("resetPassword", res, user.getUsername());
    }

    @Override
    @ChainRequest
    public Mono<EditResult> changeUsername(final UsernameChange change) {
        // Builds a temporary user carrying the current username and password as credentials. This
        // lets the subclass verify the password before the rename. The same password is also
        // passed as the old one.
        final User user = new User();
        user.setUsername(change.getUsername());
        final Credentials c = new Credentials();
        c.setUsername(change.getUsername());
        c.setPassword(change.getPassword());
        user.setAccount(new Account());
        user.getAccount().setCredentials(c);
        // If the check returns empty, the rename is skipped and an EditResult is still returned.
        final Mono<User> res = syncCredentialsIfOldPassMatches(user, change.getPassword())
                .flatMap(u -> doUsernameChange(change));
        return asEdit("changeUsername", res, change.getNewUsername());
    }

    @Override
    @ChainRequest
    public Mono<EditResult> createOrg(final Org org) { return doOrgCreate(org); }

    /**
     * The DAO takes precedence over Kafka. With neither one present, no event is published. Events
     * are keyed by userId.
     */
    protected Mono<User> onWrite(final User user, final String type) {
        final UserEvent evt = new UserEvent(type, user);
        if (userEvtDao != null) {
            return userEvtDao.put(user.getUserId(), evt).thenReturn(user);
        } else if (userEvtTemplate != null) {
            return Mono.fromFuture(() -> userEvtTemplate.sendDefault(user.getUserId(), evt)).thenReturn(user);
        }
        return Mono.just(user);
    }

    /**
     * Copies only the non-null name, email and mobile fields from entity's person onto loaded's
     * person, creating that person if it is absent, then writes loaded directly to the repository
     * without publishing an event. For example, {lastName:"B"} merged onto {firstName:"A"} gives A
     * B. The person of entity must be non-null.
     */
    protected Mono<User> doMergePerson(final User entity, final User loaded) {
        final Person p = entity.getPerson();
        final Person to = loaded.getPerson() != null ? loaded.getPerson() : new Person();
        if (p.getFirstName() != null) {
            to.setFirstName(p.getFirstName());
        }
        if (p.getLastName() != null) {
            to.setLastName(p.getLastName());
        }
        if (p.getEmail() != null) {
            to.setEmail(p.getEmail());
        }
        if (p.getMobile() != null) {
            to.setMobile(p.getMobile());
        }
        loaded.setPerson(to);
        return repo.put(loaded);
    }

    /**
     * resetPassword calls this with a user that carries the new credentials.
     */
    protected abstract Mono<User> syncCredentials(User user);

    /**
     * Called by changePassword and changeUsername. An empty result makes both of them report
     * success without further action.
     */
    protected abstract Mono<User> syncCredentialsIfOldPassMatches(User user, String oldPassword);

    protected abstract Mono<User> doUsernameChange(UsernameChange usernameChange);

    protected abstract Mono<User> modifyGroups(String username, String orgId, Set<String> groups, String eventName);

    public abstract Mono<User> synchronizeRoles(User user);

    protected abstract Mono<EditResult> doOrgCreate(Org org);
}
