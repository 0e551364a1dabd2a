package inc.yukawa.chain.modules.main.bootdb;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import inc.yukawa.chain.security.jwt.config.JwtSettings;
import inc.yukawa.chain.security.jwt.token.json.JsonWebTokenFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.*;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.reactive.server.WebTestClient;

/** All HTTP tests share this one context: H2 instead of PostgreSQL, all aspects, no Kafka. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:main;MODE=PostgreSQL;DB_CLOSE_DELAY=-1",
        "spring.datasource.username=sa", "spring.datasource.password=",
        "chain.main.sms.provider=rest", "chain.main.sms.rest.enabled=true", "chain.main.sms.rest.authToken=sms-token",
        "chain.main.whatsapp.enabled=true", "chain.main.whatsapp.authToken=wa-token", "chain.main.whatsapp.phoneId=4711"})
@ActiveProfiles({"no-kafka", "all-aspects"})
@AutoConfigureWebTestClient(timeout = "PT30S")
public abstract class ServiceTestBase {
    @Autowired
    protected WebTestClient client;
    @Autowired
    private JwtSettings jwtSettings;
    @MockitoBean
    protected FirebaseMessaging firebase;
    protected static final BlockingQueue<String> HTTP = new LinkedBlockingQueue<>();

    @DynamicPropertySource
    static void httpServer(final DynamicPropertyRegistry registry) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", x -> {
            HTTP.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Authorization")
                    + " " + new String(x.getRequestBody().readAllBytes()));
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        for (String api : new String[] {"sms.rest", "whatsapp"}) {
            registry.add("chain.main." + api + ".apiBaseUrl", () -> "http://localhost:" + server.getAddress().getPort());
        }
    }

    protected String token(final String userId, final String username, final String... groups) {
        return new JsonWebTokenFactory(jwtSettings, null).create(username,
                Map.of("userId", userId, "groupContexts", List.of(Map.of("groups", List.of(groups)))));
    }

    protected String admin() {
        return token("admin-id", "admin", "admin");
    }
}
