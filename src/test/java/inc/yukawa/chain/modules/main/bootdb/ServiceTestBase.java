package inc.yukawa.chain.modules.main.bootdb;

import com.google.firebase.messaging.FirebaseMessaging;

import inc.yukawa.chain.security.jwt.config.JwtSettings;
import inc.yukawa.chain.security.jwt.token.json.JsonWebTokenFactory;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.reactive.server.WebTestClient;

/** All HTTP tests share this one context: H2 instead of PostgreSQL, all aspects, no Kafka. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:main;MODE=PostgreSQL;DB_CLOSE_DELAY=-1",
        "spring.datasource.username=sa", "spring.datasource.password="})
@ActiveProfiles({"no-kafka", "all-aspects"})
@AutoConfigureWebTestClient(timeout = "PT30S")
public abstract class ServiceTestBase {
    @Autowired
    protected WebTestClient client;
    @Autowired
    private JwtSettings jwtSettings;
    /** Firebase's servers. */
    @MockitoBean
    protected FirebaseMessaging firebase;

    /** A token as stubs.SignIn makes it. */
    protected String token(final String userId, final String username, final String... groups) {
        return new JsonWebTokenFactory(jwtSettings, null).create(username,
                Map.of("userId", userId, "groupContexts", List.of(Map.of("groups", List.of(groups)))));
    }

    protected String admin() {
        return token("admin-id", "admin", "admin");
    }
}
