/*
 * Spring Boot integration test running on embedded Kafka in KRaft mode with one partition,
 * in-memory H2 in PostgreSQL mode, and the REST SMS sender enabled. The SMS sender's base URL
 * points at a local JDK HttpServer that records every request body. The tests drive user,
 * push-token and subscription commands through Kafka and check their effects. They also run a
 * password self-reset end to end, reading the reset token back from the captured SMS.
 */
package inc.yukawa.chain.modules.main.bootdb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import inc.yukawa.chain.base.core.domain.notification.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.*;
import inc.yukawa.chain.modules.main.core.domain.push.*;
import inc.yukawa.chain.modules.main.core.domain.subscription.*;
import inc.yukawa.chain.modules.main.core.domain.user.User;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.*;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.KafkaAdmin;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.*;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:kafka;MODE=PostgreSQL;DB_CLOSE_DELAY=-1", "chain.main.sms.rest.enabled=true"})
@EmbeddedKafka(kraft = true, partitions = 1)
class KafkaTest {
    // The queue is static because the static property-source method fills it before the context
    // exists. It holds one entry per captured SMS request body.
    static final BlockingQueue<String> SMS = new LinkedBlockingQueue<>();
    @Autowired
    EmbeddedKafkaBroker broker;

    @DynamicPropertySource
    static void smsProvider(final DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the operating system pick a free port. The actual port is read after start
        // and written into the base-URL property.
        final HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", x -> {
            SMS.add(new String(x.getRequestBody().readAllBytes(), UTF_8));
            // A length of -1 sends a 200 response with no body.
            x.sendResponseHeaders(200, -1);
        });
        server.start();
        registry.add("chain.main.sms.rest.apiBaseUrl", () -> "http://localhost:" + server.getAddress().getPort());
    }

    /** JSON (' for ") with its type and a command header, as the README's kafka-console-producer sends. */
    void send(final String topic, final String command, final String json) throws Exception {
        // A new producer is opened and closed for each message. get() waits for the broker's
        // acknowledgement, so messages arrive in call order.
        try (var producer = new KafkaProducer<Integer, String>(KafkaTestUtils.producerProps(broker))) {
            // The topic gets the "main." prefix, and single quotes become double quotes. For
            // example, {'username':'k1'} is sent as {"username":"k1"}.
            final var record = new ProducerRecord<Integer, String>("main." + topic, json.replace('\'', '"'));
            // The __TypeId__ header tells Spring Kafka's JSON deserializer which class to build.
            // It is chosen by topic prefix: "user" gives User, "push" gives PushToken, and
            // anything else gives TopicSubscription.
            record.headers().add("command", command.getBytes(UTF_8)).add("__TypeId__", (topic.startsWith("user") ? User.class
                    : topic.startsWith("push") ? PushToken.class : TopicSubscription.class).getName().getBytes(UTF_8));
            producer.send(record).get();
        }
    }

    @Test
    void userCommands(@Autowired final KafkaAdmin admin) throws Exception {
        // The call throws if any of the listed topics is missing, so it checks that all of them
        // were created.
        admin.describeTopics("main.user.command", "main.user.event", "main.notification.inbound", "main.push-token.command",
                "main.topic-subscription.command"); // or throws
        // Uses consumer group "evt" with auto-commit off, reading the user event topic as plain
        // strings.
        final var events = new KafkaConsumer<>(KafkaTestUtils.consumerProps("evt", "false", broker),
                new StringDeserializer(), new StringDeserializer());
        events.subscribe(List.of("main.user.event"));
        // The unknown command is only logged, so k0 is never created and produces no event.
        send("user.command", "bogus", "{'username':'k0'}");
        send("user.command", "create", "{'username':'k1'}");
        send("user.command", "merge", "{'username':'k1','person':{'lastName':'B'}}");
        send("user.command", "update", "{'username':'k1'}");
        send("user.command", "put", "{'username':'k1','person':{'firstName':'D'}}");
        send("user.command", "delete", "{'username':'k1'}");
        final List<String> seen = new ArrayList<>();
        await().until(() -> {
            // The regex reduces each event's JSON to "TYPE name", for example "CREATE k1". It
            // expects the type to appear before the name, and a record that does not match is kept
            // whole.
            events.poll(Duration.ofMillis(100)).forEach(r -> seen.add(r.value().replaceAll(".*type\":\"(\\w+).*name\":\"(\\w+).*", "$1 $2")));
            return seen.contains("DELETE k1");
        });
        seen.removeIf(e -> !e.contains(" k")); // k0 is skipped
        // Order can be asserted because each topic has a single partition and commands were sent
        // one at a time.
        assertEquals(List.of("CREATE k1", "MERGE k1", "UPDATE k1", "PUT k1", "DELETE k1"), seen);
    }

    @Test
    void pushTokenAndSubscriptionCommands(@Autowired final PushTokenAspect tokens,
            @Autowired final TopicSubscriptionAspect subs) throws Exception {
        final var byUser = new PushTokenFilter("u1");
        final var sub = new TopicSubscriptionFilter("news", "u1");
        send("push-token.command", "register", "{'token':'t1','userId':'u1'}");
        send("topic-subscription.command", "subscribe", "{'topic':'news','userId':'u1'}");
        // Polls until both the token and the subscription are found, then the next step sends
        // their removal.
        await().until(() -> tokens.findTokens(byUser).hasElements().block() && subs.findSubscriptions(sub).hasElements().block());
        send("push-token.command", "unregister", "{'token':'t1'}");
        send("topic-subscription.command", "unsubscribe", "{'topic':'news','userId':'u1'}");
        await().until(() -> !tokens.findTokens(byUser).hasElements().block() && !subs.findSubscriptions(sub).hasElements().block());
    }

    @Test
    void passwordSelfReset(@Autowired final WebTestClient client,
            @Autowired final JpaRepo<String, Template, TemplateFilter> templates) throws Exception {
        // Seeds two English templates keyed "name.en". The SMS body renders as "to:text", and the
        // reset message renders only the token, using Thymeleaf's unescaped inline syntax.
        Map.of("sendSmsRequestBodyTemplate", "[(${to})]:[(${text})]", "passwordReset", "[(${token})]").forEach((n, c) ->
                templates.put(new ObjectMapper().convertValue(Map.of("key", n + ".en", "name", n, "lang", "en", "content", c),
                        Template.class)).block());
        final var user = Map.of("username", "reset1", "person", Map.of("mobile", "+42"),
                "account", Map.of("credentials", Map.of("password", "old")));
        client.post().uri("/users/register").bodyValue(user).exchange().expectStatus().isOk();
        client.post().uri("/users/password/self-reset").bodyValue(user).exchange().expectStatus().isOk();
        // The captured body is "+42:" followed by the token, so the first 4 characters are
        // dropped. poll waits up to 20 seconds, and a null result fails the test.
        client.put().uri("/users/password/self-reset?token={t}", SMS.poll(20, TimeUnit.SECONDS).substring(4)) // "+42:"
                .bodyValue(Map.of("username", "reset1", "account", Map.of("credentials", Map.of("password", "new"))))
                .exchange().expectStatus().isOk();
    }
}
