package inc.yukawa.chain.modules.main.bootdb;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

class ModuleTest extends ServiceTestBase {

    @Test
    void swaggerAndApiDocsNeedNoToken() {
        client.get().uri("/swagger-ui/index.html").exchange().expectStatus().is3xxRedirection();
        client.get().uri("/v3/api-docs").exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.paths['/settings']").exists();
    }

    @Test
    void moduleInfoListsAspectsWithTheirRequests() {
        client.get().uri("/mod").headers(h -> h.setBearerAuth(token("u1", "user1"))).exchange()
                .expectStatus().isOk().expectBody()
                .jsonPath("$.name").isEqualTo("Main Module")
                .jsonPath("$.version").isEqualTo("3.4.0")
                .jsonPath("$.aspects[?(@.key=='settings')].requests[*]")
                .value(Matchers.hasItems("putSetting", "loadSetting", "findSettings", "deleteSetting"));
    }

    @Test
    void endpointsNeedAToken() {
        client.get().uri("/mod").exchange().expectStatus().isUnauthorized();
        client.get().uri("/settings").headers(h -> h.setBearerAuth("forged")).exchange().expectStatus().isUnauthorized();
    }
}
