/*
 * Declares user operations generic over the user type U and its filter F: lookup, export, create,
 * update, merge, put, delete, registration, password change and reset, username change, account
 * status and org creation. UsersAspect fixes U to User and F to UserFilter. UserAspectRestBase
 * exposes all but loadUser, update and createOrg over HTTP.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.domain.org.Org;
import inc.yukawa.chain.modules.main.core.domain.user.UsernameChange;
import inc.yukawa.chain.security.domain.AccountStatus;

import reactor.core.publisher.*;

public interface UserAspectGeneric<U, F> {
    @ChainRequest
    Mono<U> loadUser(F filter);

    @ChainRequest
    Flux<U> findUsers(F filter);

    /**
     * Returns the matching users as file bytes, which UserAspectRestBase serves as an xlsx
     * attachment.
     */
    @ChainRequest
    Mono<byte[]> exportUsers(F filter);

    @ChainRequest
    Mono<U> create(U user);

    @ChainRequest
    Mono<U> update(U user);

    @ChainRequest
    Mono<U> merge(U user);

    @ChainRequest
    Mono<U> put(U user);

    /**
     * Deletes by a String id, not by U or F, so the key type is String for every user type.
     */
    @ChainRequest
    Mono<U> deleteByKey(String userId);

    @ChainRequest
    Mono<U> register(U user);

    /**
     * oldPassword arrives apart from U because the REST layer reads it from a query parameter.
     */
    @ChainRequest
    Mono<EditResult> changePassword(U user, String oldPassword);

    @ChainRequest
    Mono<EditResult> requestPasswordReset(U user);

    @ChainRequest
    Mono<EditResult> resetPassword(U user, String token);

    @ChainRequest
    Mono<EditResult> changeUsername(UsernameChange change);

    @ChainRequest
    Mono<EditResult> editUserAccountStatus(String userId, AccountStatus status);

    @ChainRequest
    Mono<EditResult> createOrg(Org org);
}
