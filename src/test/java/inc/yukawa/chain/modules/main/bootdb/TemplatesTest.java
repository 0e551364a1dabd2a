package inc.yukawa.chain.modules.main.bootdb;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TemplatesTest extends ServiceTestBase {

    @Test
    void putLoadFindByNameAndLangDelete() {
        for (String lang : new String[] {"en", "de"}) {
            client.put().uri("/templates").headers(h -> h.setBearerAuth(admin()))
                    .bodyValue(Map.of("key", "greet." + lang, "name", "greet", "lang", lang, "content", "Hi " + lang))
                    .exchange().expectStatus().isOk();
        }
        client.get().uri("/templates/greet.de").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().jsonPath("$.content").isEqualTo("Hi de");
        client.get().uri("/templates?name=greet&lang=en").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().jsonPath("$.length()").isEqualTo(1).jsonPath("$[0].key").isEqualTo("greet.en");
        client.delete().uri("/templates/greet.en").headers(h -> h.setBearerAuth(admin())).exchange().expectStatus().isOk();
        client.get().uri("/templates?name=greet").headers(h -> h.setBearerAuth(admin())).exchange()
                .expectBody().jsonPath("$.length()").isEqualTo(1);
    }
}
