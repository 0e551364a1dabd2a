/*
 * Exposes PushTokenAspect under /push-tokens: POST registers a token from the body, DELETE
 * unregisters the token named in the path, and GET lists tokens matching the userId query
 * parameter. Push has no route here.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.core.domain.push.*;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RestController
@RequestMapping("/push-tokens")
public class PushTokenRest {
    private final PushTokenAspect aspect;

    public PushTokenRest(final PushTokenAspect aspect) { this.aspect = aspect; }

    @PostMapping
    public Mono<PushToken> register(@RequestBody final PushToken token) { return aspect.register(token); }

    @DeleteMapping("/{token}")
    public Mono<PushToken> unregister(@PathVariable("token") final String token) { return aspect.unregister(token); }

    @GetMapping
    public Flux<PushToken> findTokens(final PushTokenFilter filter) { return aspect.findTokens(filter); }
}
