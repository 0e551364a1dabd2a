package inc.yukawa.chain.modules.main.bootdb;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.*;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.main.data.repo.AccountRepo;
import inc.yukawa.chain.modules.main.core.domain.group.*;
import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.modules.main.service.user.TokenService;

import java.util.*;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpMethod;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.reactive.server.WebTestClient.ResponseSpec;

class UsersTest extends ServiceTestBase {
    @Autowired
    AccountRepo accounts;
    @Autowired
    JpaRepo<MemberPK, Member, MemberFilter> members;
    @Autowired
    PasswordEncoder encoder;
    @Autowired
    TokenService tokens;

    ResponseSpec call(final HttpMethod m, final String uri, final String token, final Object body) {
        final var req = client.method(m).uri(uri).headers(h -> { if (token != null) h.setBearerAuth(token); });
        return (body != null ? req.bodyValue(body) : req).exchange();
    }

    ResponseSpec call(final HttpMethod m, final String uri) {
        return call(m, uri, admin(), null);
    }

    static Map<String, Object> user(final String name, final String pass) {
        return Map.of("username", name, "person", Map.of("firstName", "Ann", "lastName", "Lee"),
                "account", Map.of("credentials", Map.of("password", pass)));
    }

    User register() {
        final var res = call(POST, "/users/register", null, user("u" + UUID.randomUUID(), "s3cret")).expectStatus().isOk()
                .expectBody(User.class).returnResult();
        assertThat(new String(res.getResponseBodyContent())).doesNotContain("s3cret").doesNotContain("password");
        return res.getResponseBody();
    }

    boolean passIs(final User u, final String pass) {
        return encoder.matches(pass, accounts.load(u.getUserId()).block().getPassword());
    }

    @Test
    void registerStoresEncodedPassword() {
        final User u = register();
        assertThat(u.getUserId()).matches("[a-z0-9]{6}");
        assertThat(passIs(u, "s3cret")).isTrue();
    }

    @Test
    void createWritesAccountAndMembershipsOnce() {
        final Map<String, Object> u = Map.of("username", "c" + UUID.randomUUID(), "account", Map.of("status", Map.of("enabled", false),
                "credentials", Map.of("password", "p")), "groupContexts", List.of(Map.of("orgId", "o1", "groups", List.of("g1"))));
        final String id = call(POST, "/users", admin(), u).expectBody(User.class).returnResult().getResponseBody().getUserId();
        assertThat(accounts.load(id).block().getStatus().getEnabled()).isFalse();
        assertThat(members(id, null)).containsExactly(id + "/g1");
        call(POST, "/users", admin(), u).expectStatus().isEqualTo(409);
    }

    @Test
    void loadFindExport() throws Exception {
        final User u = register();
        final String t = token("x", "x");
        call(GET, "/users/" + u.getUsername(), t, null).expectBody().jsonPath("$.userId").isEqualTo(u.getUserId());
        call(GET, "/users?username=" + u.getUsername(), t, null).expectBody().jsonPath("$[0].person.lastName").isEqualTo("Lee");
        call(GET, "/users/excel", t, null).expectStatus().isForbidden();
        try (var wb = new XSSFWorkbook(call(GET, "/users/excel?username=" + u.getUsername()).expectBody(Resource.class)
                .returnResult().getResponseBody().getInputStream())) {
            assertThat(wb.getSheetAt(0).getLastRowNum()).isEqualTo(1);
            assertThat(wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue()).isEqualTo(u.getUsername());
        }
    }

    @Test
    void putAndPatch() {
        final String name = register().getUsername();
        final String uri = "/users/" + name;
        call(PATCH, "/users", admin(), Map.of("username", name, "person", Map.of("email", "a@b.c"))).expectStatus().isOk();
        call(GET, uri).expectBody().jsonPath("$.person.email").isEqualTo("a@b.c")
                .jsonPath("$.person.firstName").isEqualTo("Ann");
        call(PUT, "/users", admin(), Map.of("username", name, "person", Map.of("lastName", "Kim"))).expectStatus().isOk();
        call(GET, uri).expectBody().jsonPath("$.person.lastName").isEqualTo("Kim").jsonPath("$.person.email").doesNotExist();
        call(PATCH, "/users", admin(), Map.of("username", "ghost", "person", Map.of("email", "x"))).expectBody().isEmpty();
        call(GET, "/users/ghost").expectBody().isEmpty();
    }

    @Test
    void deleteButNotAdmin() {
        final User u = register();
        call(DELETE, "/users/" + u.getUserId()).expectStatus().isOk();
        call(GET, "/users/" + u.getUsername()).expectBody().isEmpty();
        call(DELETE, "/users/admin").expectStatus().isBadRequest();
    }

    @Test
    void changePasswordNeedsTheOldOne() {
        final User u = register();
        call(PUT, "/users/password?oldPassword=bad", admin(), user(u.getUsername(), "pw2")).expectStatus().isBadRequest();
        call(PUT, "/users/password?oldPassword=s3cret", admin(), user(u.getUsername(), "pw2")).expectStatus().isOk();
        assertThat(passIs(u, "pw2")).isTrue();
        call(PUT, "/users/password?oldPassword=pw2", admin(), Map.of("userId", u.getUserId(), "account", Map.of("credentials",
                Map.of("password", "pw4")))).expectStatus().isOk();
        assertThat(passIs(u, "pw4")).isTrue();
    }

    @Test
    void resetPasswordOnlyWithTheUsersToken() {
        final User u = register();
        final Map<String, Object> body = user(u.getUsername(), "pw3");
        final String uri = "/users/password/self-reset?token=";
        call(PUT, uri + tokens.createToken(register()), null, body).expectStatus().isBadRequest();
        call(PUT, uri + "forged.x.y", null, body).expectStatus().isBadRequest();
        call(PUT, uri + tokens.createToken(u), null, body).expectStatus().isOk();
        assertThat(passIs(u, "pw3")).isTrue();
        call(POST, uri, null, body).expectStatus().is5xxServerError();
    }

    ResponseSpec rename(final String name, final String newName) {
        return call(POST, "/users/username/self-change", null, Map.of("username", name, "newUsername", newName, "password", "s3cret"));
    }

    @Test
    void changeUsername() {
        final User u = register();
        final String old = u.getUsername();
        rename(old, register().getUsername()).expectStatus().isEqualTo(409);
        rename(old, "admin").expectStatus().isBadRequest();
        rename(old, old + "b").expectStatus().isOk();
        call(GET, "/users/" + old + "b").expectBody().jsonPath("$.userId").isEqualTo(u.getUserId());
    }

    @Test
    void accountStatusAdminOnly() {
        final User u = register();
        final String uri = "/users/" + u.getUserId() + "/status";
        final Map<String, Boolean> s = Map.of("enabled", false, "accountNonExpired", false, "accountNonLocked", false,
                "credentialsNonExpired", false);
        call(PUT, uri, token("x", "x"), s).expectStatus().isForbidden();
        call(PUT, uri, admin(), s).expectStatus().isOk();
        assertThat(accounts.load(u.getUserId()).block().getStatus())
                .extracting("enabled", "accountNonExpired", "accountNonLocked", "credentialsNonExpired").containsOnly(false);
    }

    @Test
    void groups() {
        call(POST, "/groups", admin(), Map.of("name", "g1", "description", "a")).expectStatus().isOk();
        call(PUT, "/groups", admin(), Map.of("name", "g1", "description", "b")).expectStatus().isOk();
        call(GET, "/groups/g1").expectBody().jsonPath("$.description").isEqualTo("b");
        call(GET, "/groups?name=g1").expectBody().jsonPath("$.length()").isEqualTo(1);
        call(GET, "/groups/query?name=g1").expectBody().jsonPath("$.total").isEqualTo(1).jsonPath("$.items[0].name").isEqualTo("g1");
        call(DELETE, "/groups/g1").expectStatus().isOk();
        call(GET, "/groups/g1").expectBody().isEmpty();
    }

    List<String> members(final String userId, final String group) {
        final MemberFilter f = new MemberFilter();
        f.setUserId(userId);
        f.setGroupName(group);
        return members.find(f).map(m -> m.getUserId() + "/" + m.getGroupName()).collectList().block();
    }

    void member(final HttpMethod m, final String uri, final String id, final String... vals) {
        final boolean u = uri.startsWith("/user");
        call(m, "/membership" + uri, admin(), Map.of(u ? "userId" : "groupName", id, "orgId", "o", u ? "groupNames" : "userIds",
                List.of(vals))).expectStatus().isOk();
    }

    @Test
    void membership() {
        member(POST, "/assign", "m1", "a", "b");
        member(PUT, "/replace", "m1", "b", "c");
        member(POST, "/remove", "m1", "b");
        assertThat(members(null, "m1")).containsExactly("c/m1");
        member(POST, "/user/assign", "d", "m2", "m3");
        member(PUT, "/user/replace", "d", "m3", "m4");
        member(POST, "/user/remove", "d", "m3");
        assertThat(members("d", null)).containsExactly("d/m4");
        call(POST, "/membership/assign", admin(), Map.of("orgId", "o")).expectStatus().isBadRequest();
        call(POST, "/membership/assign", admin(), Map.of("groupName", "m", "userIds", List.of("a"))).expectStatus().isBadRequest();
        call(POST, "/membership/user/assign", admin(), Map.of("orgId", "o", "groupNames", List.of("m"))).expectStatus().isBadRequest();
    }
}
