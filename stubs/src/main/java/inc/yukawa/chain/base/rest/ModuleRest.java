// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.rest;

import inc.yukawa.chain.base.core.domain.module.ModuleInfo;
import inc.yukawa.chain.base.core.service.ModuleAspect;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/mod")
public class ModuleRest {
    private final ModuleAspect aspect;

    public ModuleRest(final ModuleAspect aspect) { this.aspect = aspect; }

    @GetMapping
    public Mono<ModuleInfo> info() { return aspect.info(); }
}
