package inc.yukawa.chain.modules.main.bootdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.*;

import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.modules.main.core.aspect.NotificationAspect;
import inc.yukawa.chain.modules.main.service.notification.SmppSmsSender;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.*;

import org.jsmpp.bean.*;
import org.jsmpp.session.*;
import org.jsmpp.util.MessageId;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.web.reactive.server.WebTestClient.ResponseSpec;

import static org.springframework.test.util.ReflectionTestUtils.*;

class NotificationTest extends ServiceTestBase {
    @Autowired
    ApplicationContext ctx;

    @BeforeEach
    void templates() {
        put("greet", "en", "Hi [[${name}]]");
        put("greet", "de", "Hallo [[${name}]]");
        put("sendSmsRequestBodyTemplate", "en", "{\"to\":\"[(${to})]\",\"text\":\"[(${text})]\"}");
        put("sendWhatsappTextRequestBodyTemplate", "en", "[(${to})]:[(${text})]");
        put("sendWhatsappTemplatedRequestBodyTemplate", "en", "[(${to})]:[(${name})]/[(${lang})]/[(${params.code})]");
        HTTP.clear();
    }

    void put(final String name, final String lang, final String content) {
        client.put().uri("/templates").headers(h -> h.setBearerAuth(admin()))
                .bodyValue(Map.of("key", name + "." + lang, "name", name, "lang", lang, "content", content)).exchange();
    }

    ResponseSpec send(final String channel, final String to, final String template, final String lang) {
        return post("/notifications", Map.of("channel", channel, "to", to, "template", template, "lang", lang,
                "params", Map.of("name", "Ann", "code", "42")));
    }

    ResponseSpec post(final String uri, final Map<String, Object> body) {
        return client.post().uri(uri).headers(h -> h.setBearerAuth(token("u1", "user1"))).bodyValue(body).exchange();
    }

    @Test
    void smsOverRestRendersStoredTemplateInLangElseDefault() {
        send("SMS", "+4179", "greet", "de").expectBody().jsonPath("$.key").isEqualTo("+4179");
        send("SMS", "+4179", "greet", "fr").expectStatus().isOk();
        send("SMS", "+4179", "nope", "en").expectStatus().isBadRequest();
        assertEquals("POST /sms Bearer sms-token {\"to\":\"+4179\",\"text\":\"Hallo Ann\"}", HTTP.poll());
        assertEquals("{\"to\":\"+4179\",\"text\":\"Hi Ann\"} null", HTTP.poll().substring(27) + " " + HTTP.poll());
        reactor.core.publisher.Flux.range(0, 99).flatMap(i -> ctx.getBean(NotificationAspect.class).send(new Notification(
                Notification.Channel.SMS, "+1", "z" + i, null, null)).onErrorComplete()).blockLast(java.time.Duration.ofSeconds(20));
    }

    @Test
    void smsOverSmpp() throws Exception {
        final ServerSocket free = new ServerSocket(0);
        free.close();
        final CompletableFuture<SubmitSm> got = new CompletableFuture<>();
        try (SMPPServerSessionListener smsc = new SMPPServerSessionListener(free.getLocalPort())) {
            smsc.setMessageReceiverListener((ServerMessageReceiverListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ServerMessageReceiverListener.class}, (p, m, a) -> {
                        got.complete((SubmitSm) a[0]);
                        return new SubmitSmResult(new MessageId("1"), new OptionalParameter[0]);
                    }));
            Executors.newSingleThreadExecutor().submit(() -> {
                smsc.accept().waitForBind(5000).accept("smsc");
                return null;
            });
            final SmppSmsSender sender = new SmppSmsSender(new BindParameter(BindType.BIND_TX, "main", "pw", null,
                    TypeOfNumber.UNKNOWN, NumberingPlanIndicator.UNKNOWN, null));
            ctx.getAutowireCapableBeanFactory().autowireBean(sender);
            setField(sender, "port", free.getLocalPort());
            sender.send("+4179", "Hi Ann").block();
            final SubmitSm sm = got.get(5, TimeUnit.SECONDS);
            assertEquals("+4179 Hi Ann", sm.getDestAddress() + " " + new String(sm.getShortMessage()));
        }
    }

    @Test
    void whatsAppTextAndTemplate() {
        send("WHATSAPP", "+4179", "greet", "en").expectStatus().isOk();
        send("WHATSAPP_TEMPLATE", "+4179", "hello", "de").expectStatus().isOk();
        assertEquals("POST /4711/messages Bearer wa-token +4179:Hi Ann", HTTP.poll());
        assertEquals("POST /4711/messages Bearer wa-token +4179:hello/de/42", HTTP.poll());
    }

    @Test
    void pushAndTopic() throws Exception {
        post("/push-tokens", Map.of("token", "nt", "userId", "n1")).expectStatus().isOk();
        post("/topic-subscriptions", Map.of("topic", "alerts", "userId", "n1")).expectStatus().isOk();
        send("PUSH", "n1", "greet", "en").expectStatus().isOk();
        send("TOPIC", "alerts", "greet", "en").expectStatus().isOk();
        verify(firebase, times(2)).sendEachForMulticast(argThat(m -> PushTest.sent(m, Set.of("nt"), "Hi Ann")));
    }

    @Test
    void switchedOffChannelIs400() {
        final Object service = AopTestUtils.getUltimateTargetObject(ctx.getBean(NotificationAspect.class));
        final Object sms = getField(service, "sms");
        setField(service, "sms", null);
        try {
            send("SMS", "+4179", "greet", "en").expectStatus().isBadRequest();
        } finally {
            setField(service, "sms", sms);
        }
    }
}
