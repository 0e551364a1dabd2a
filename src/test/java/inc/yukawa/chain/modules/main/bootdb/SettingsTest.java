package inc.yukawa.chain.modules.main.bootdb;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SettingsTest extends ServiceTestBase {

    @Test
    void putLoadFindDelete() {
        client.put().uri("/settings").headers(h -> h.setBearerAuth(admin()))
                .bodyValue(Map.of("key", "s.theme", "value", "dark")).exchange().expectStatus().isOk();
        client.get().uri("/settings/s.theme").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().jsonPath("$.value").isEqualTo("dark");
        client.get().uri("/settings?key=s.theme").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().jsonPath("$.length()").isEqualTo(1);
        client.delete().uri("/settings/s.theme").headers(h -> h.setBearerAuth(admin())).exchange().expectStatus().isOk();
        client.get().uri("/settings/s.theme").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().isEmpty();
    }

    @Test
    void settingWithoutKeyIsBadRequest() {
        client.put().uri("/settings").headers(h -> h.setBearerAuth(admin()))
                .bodyValue(Map.of("value", "x")).exchange().expectStatus().isBadRequest()
                .expectBody().jsonPath("$.status").isEqualTo("400 BAD_REQUEST");
    }

    @Test
    void writesNeedAdmin() {
        final String user = token("u2", "user2", "staff");
        client.put().uri("/settings").headers(h -> h.setBearerAuth(user))
                .bodyValue(Map.of("key", "s.x", "value", "1")).exchange().expectStatus().isForbidden();
        client.delete().uri("/settings/s.x").headers(h -> h.setBearerAuth(user)).exchange().expectStatus().isForbidden();
    }
}
