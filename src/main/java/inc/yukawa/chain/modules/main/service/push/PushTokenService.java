/*
 * Stores Firebase push tokens per user, sends a multicast push to all of a user's tokens, and
 * purges stale tokens daily. register stamps the update time. purge deletes every token whose
 * update time is older than maxAge, which defaults to 60 days. FirebaseMessaging is optional:
 * without it, push only logs and completes, while token storage still works.
 */
package inc.yukawa.chain.modules.main.service.push;

import com.google.firebase.messaging.*;

import inc.yukawa.chain.base.core.anno.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.core.domain.push.*;

import java.time.*;
import java.util.concurrent.TimeUnit;

import org.slf4j.*;
import org.springframework.beans.factory.annotation.*;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import reactor.core.publisher.*;
import reactor.core.scheduler.Schedulers;

@Service("main.PushTokenAspect")
@ChainService("PushTokens")
public class PushTokenService implements PushTokenAspect {
    private static final Logger LOG = LoggerFactory.getLogger(PushTokenService.class);

    private final JpaRepo<String, PushToken, PushTokenFilter> repo;
    private final FirebaseMessaging messaging;
    private final Duration maxAge;

    public PushTokenService(final JpaRepo<String, PushToken, PushTokenFilter> repo,
            @Autowired(required = false) final FirebaseMessaging messaging,
            @Value("${chain.main.pushToken.maxAge:P60D}") final Duration maxAge) {
        this.repo = repo;
        this.messaging = messaging;
        this.maxAge = maxAge;
    }

    @Override
    @ChainRequest
    public Mono<PushToken> register(final PushToken token) {
        // This timestamp is what purge compares against, so registering the same token again keeps
        // it alive.
        token.setUpdated(Instant.now());
        return repo.put(token);
    }

    @Override
    @ChainRequest
    public Mono<PushToken> unregister(final String token) { return repo.deleteByKey(token); }

    @Override
    @ChainRequest
    public Flux<PushToken> findTokens(final PushTokenFilter filter) { return repo.find(filter); }

    @Override
    @ChainRequest
    public Mono<Void> push(final String userId, final String text) {
        if (messaging == null) {
            LOG.info("Push is off (chain.main.firebase.enabled=false): nothing sent to user {}", userId);
            return Mono.empty();
        }
        // All of the user's tokens are collected into one list. The filter drops an empty list, so
        // a user with no tokens causes no Firebase call and the Mono completes empty. The blocking
        // multicast send runs on boundedElastic.
        return repo.find(new PushTokenFilter(userId)).map(PushToken::getToken).collectList()
                .filter(tokens -> !tokens.isEmpty())
                .flatMap(tokens -> Mono.fromCallable(() -> messaging.sendEachForMulticast(MulticastMessage.builder()
                                .addAllTokens(tokens).setNotification(Notification.builder().setBody(text).build()).build()))
                        .subscribeOn(Schedulers.boundedElastic()))
                .doOnNext(r -> LOG.info("Push to user {}: {} sent, {} failed", userId, r.getSuccessCount(), r.getFailureCount()))
                .then();
    }

    /**
     * With fixedDelay, each run starts one day after the previous invocation returns.
     */
    @Scheduled(fixedDelay = 1, timeUnit = TimeUnit.DAYS)
    public Mono<Long> purge() {
        // With P60D, a token updated 61 days ago is deleted and one updated 59 days ago is kept.
        // Every token is loaded and filtered in memory. Deletes run one at a time, and count
        // yields how many were removed.
        final Instant before = Instant.now().minus(maxAge);
        return repo.find(null).filter(t -> t.getUpdated().isBefore(before)).concatMap(repo::delete).count()
                .doOnNext(n -> LOG.info("Purged {} push tokens updated before {}", n, before));
    }
}
