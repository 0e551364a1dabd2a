/*
 * Declares push token operations: register a PushToken, unregister by token string, find tokens by
 * a user filter, and push a text to a user id. PushTokenRest exposes all but push.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.modules.main.core.domain.push.*;

import reactor.core.publisher.*;

public interface PushTokenAspect {
    @ChainRequest
    Mono<PushToken> register(PushToken token);

    @ChainRequest
    Mono<PushToken> unregister(String token);

    @ChainRequest
    Flux<PushToken> findTokens(PushTokenFilter filter);

    @ChainRequest
    Mono<Void> push(String userId, String text);
}
