package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.modules.main.core.domain.push.*;

import reactor.core.publisher.*;

public interface PushTokenAspect {
    @ChainRequest
    Mono<PushToken> register(PushToken token);

    /** The removed token, or empty when it was not registered. */
    @ChainRequest
    Mono<PushToken> unregister(String token);

    @ChainRequest
    Flux<PushToken> findTokens(PushTokenFilter filter);

    /** Sends the text to all of the user's devices; completes without sending when push is off. */
    @ChainRequest
    Mono<Void> push(String userId, String text);
}
