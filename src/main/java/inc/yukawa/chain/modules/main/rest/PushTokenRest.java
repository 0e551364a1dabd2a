package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.core.domain.push.PushToken;
import inc.yukawa.chain.modules.main.core.domain.push.PushTokenFilter;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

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
