package inc.yukawa.chain.modules.main.bootdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static org.springframework.test.util.ReflectionTestUtils.getField;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.*;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.bootdb.config.FirebaseConfig;
import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.core.domain.push.*;
import inc.yukawa.chain.modules.main.service.push.PushTokenService;

import java.security.KeyPairGenerator;
import java.time.Instant;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.test.web.reactive.server.WebTestClient;

class PushTest extends ServiceTestBase {
    @Autowired
    PushTokenService service;
    @Autowired
    TopicSubscriptionAspect topics;
    @Autowired
    JpaRepo<String, PushToken, PushTokenFilter> repo;

    WebTestClient c() {
        return client.mutate().defaultHeaders(h -> h.setBearerAuth(token("p1", "pusher"))).build();
    }

    void put(String token, String userId, long daysOld) {
        PushToken t = new PushToken();
        t.setToken(token);
        t.setUserId(userId);
        t.setUpdated(Instant.now().minusSeconds(daysOld * 86400));
        repo.put(t).block();
    }

    static boolean sent(MulticastMessage m, Set<String> tokens, String text) {
        return Set.copyOf((List<?>) getField(m, "tokens")).equals(tokens)
                && text.equals(getField(getField(m, "notification"), "body"));
    }

    @Test
    void registerFindUnregister() {
        c().post().uri("/push-tokens").bodyValue(Map.of("token", "t1", "userId", "p1"))
                .exchange().expectBody().jsonPath("$.updated").exists();
        c().get().uri("/push-tokens?userId=p1").exchange().expectBody().jsonPath("$[0].token").isEqualTo("t1");
        c().delete().uri("/push-tokens/t1").exchange().expectBody().jsonPath("$.token").isEqualTo("t1");
    }

    @Test
    void purge() {
        put("old", "p2", 61);
        put("new", "p2", 59);
        service.purge().block();
        assertEquals(List.of("new"), repo.find(new PushTokenFilter("p2")).map(PushToken::getToken).collectList().block());
    }

    @Test
    void pushSendsOneMulticast() throws Exception {
        put("a", "p3", 0);
        put("b", "p3", 0);
        service.push("p3", "hello").block();
        verify(firebase).sendEachForMulticast(argThat(m -> sent(m, Set.of("a", "b"), "hello")));
        new PushTokenService(repo, null, null).push("p3", "x").block();
    }

    @Test
    void topics() throws Exception {
        c().post().uri("/topic-subscriptions").bodyValue(Map.of("topic", "news", "userId", "p4"))
                .exchange().expectBody().jsonPath("$.id").isEqualTo("news:p4");
        c().get().uri("/topic-subscriptions?userId=p4").exchange().expectBody().jsonPath("$[0].topic").isEqualTo("news");
        put("c", "p4", 0);
        topics.push("news", "hi").block();
        verify(firebase).sendEachForMulticast(argThat(m -> sent(m, Set.of("c"), "hi")));
        c().delete().uri("/topic-subscriptions/news/p4").exchange().expectBody().jsonPath("$.id").isEqualTo("news:p4");
    }

    @Test
    void firebaseFromProperties() throws Exception {
        String sa = "chain.main.firebase.serviceAccount.";
        try {
            new ApplicationContextRunner().withUserConfiguration(FirebaseConfig.class).withBean(ObjectMapper.class)
                    .withPropertyValues("chain.main.firebase.enabled=true", sa + "type=service_account", sa + "projectId=demo",
                            sa + "privateKeyId=k1", sa + "clientEmail=a@b.c", sa + "clientId=",
                            sa + "privateKey=-----BEGIN PRIVATE KEY-----\n" + Base64.getEncoder().encodeToString(
                                    KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n",
                            sa + "authUri=", sa + "tokenUri=", sa + "authProviderX509CertUrl=", sa + "clientX509CertUrl=")
                    .run(ctx -> assertNotNull(ctx.getBean(FirebaseMessaging.class)));
        } finally {
            FirebaseApp.getApps().forEach(FirebaseApp::delete);
        }
    }
}
