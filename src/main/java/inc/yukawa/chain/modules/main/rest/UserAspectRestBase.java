/*
 * Forwards user requests under /users to a UserAspectGeneric, leaving the user type U and filter
 * type F to a subclass. Every handler passes its arguments unchanged and returns the service's
 * reactive result. The export is the one exception: it wraps the bytes in a download response.
 * Paths separate user administration at / and /{userId} from the password and username routes.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.aspect.UserAspectGeneric;
import inc.yukawa.chain.modules.main.core.domain.user.UsernameChange;
import inc.yukawa.chain.security.domain.AccountStatus;

import org.springframework.http.*;
import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RequestMapping("/users")
public class UserAspectRestBase<U, F> {
    /**
     * Media type of xlsx workbooks, matching what ExcelConverter writes with XSSFWorkbook.
     */
    private static final MediaType XLSX = MediaType.parseMediaType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    protected final UserAspectGeneric<U, F> service;

    public UserAspectRestBase(final UserAspectGeneric<U, F> service) { this.service = service; }

    @GetMapping
    public Flux<U> findUsers(final F filter) { return service.findUsers(filter); }

    /**
     * Maps the byte array into a 200 response with the xlsx type and an attachment disposition
     * named users.xlsx; if the service completes empty, the returned Mono stays empty too.
     */
    @GetMapping("/excel")
    public Mono<ResponseEntity<byte[]>> exportUsers(final F filter) {
        return service.exportUsers(filter).map(b -> ResponseEntity.ok().contentType(XLSX)
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=users.xlsx").body(b));
    }

    @PostMapping
    public Mono<U> create(@RequestBody final U user) { return service.create(user); }

    @PutMapping
    public Mono<U> put(@RequestBody final U user) { return service.put(user); }

    @PatchMapping
    public Mono<U> merge(@RequestBody final U user) { return service.merge(user); }

    /**
     * Forwards to deleteByKey with the id taken from the path, not from a body.
     */
    @DeleteMapping("/{userId}")
    public Mono<U> delete(@PathVariable("userId") final String userId) { return service.deleteByKey(userId); }

    @PostMapping("/register")
    public Mono<U> register(@RequestBody final U user) { return service.register(user); }

    /**
     * The body binds to U while oldPassword is a required query parameter; if it is missing, the
     * request fails with 400 before the service is called.
     */
    @PutMapping("/password")
    public Mono<EditResult> changePassword(@RequestBody final U user, @RequestParam("oldPassword") final String oldPassword) {
        return service.changePassword(user, oldPassword);
    }

    /**
     * POST and PUT share this self-reset path: POST forwards to requestPasswordReset, PUT to
     * resetPassword with a required token query parameter.
     */
    @PostMapping("/password/self-reset")
    public Mono<EditResult> requestPasswordReset(@RequestBody final U user) {
        return service.requestPasswordReset(user);
    }

    @PutMapping("/password/self-reset")
    public Mono<EditResult> resetPassword(@RequestBody final U user, @RequestParam("token") final String token) {
        return service.resetPassword(user, token);
    }

    @PostMapping("/username/self-change")
    public Mono<EditResult> changeUsername(@RequestBody final UsernameChange change) {
        return service.changeUsername(change);
    }

    /**
     * The status arrives as a JSON AccountStatus body, and the user id comes from the path.
     */
    @PutMapping("/{userId}/status")
    public Mono<EditResult> editUserAccountStatus(@PathVariable("userId") final String userId, @RequestBody final AccountStatus status) {
        return service.editUserAccountStatus(userId, status);
    }
}
