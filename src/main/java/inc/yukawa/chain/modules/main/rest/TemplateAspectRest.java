/*
 * Exposes TemplateAspect under /templates, passing each request to the aspect unchanged: GET with
 * query parameters finds, GET with a key loads, PUT stores the body's Template, and DELETE removes
 * by key.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.notification.*;
import inc.yukawa.chain.modules.main.core.aspect.TemplateAspect;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RestController
@RequestMapping("/templates")
public class TemplateAspectRest {
    private final TemplateAspect aspect;

    public TemplateAspectRest(final TemplateAspect aspect) { this.aspect = aspect; }

    @GetMapping
    public Flux<Template> findTemplates(final TemplateFilter filter) { return aspect.findTemplates(filter); }

    @GetMapping("/{key}")
    public Mono<Template> loadTemplate(@PathVariable("key") final String key) { return aspect.loadTemplate(key); }

    /**
     * PUT has no key in the path, so the template to store is identified by its body alone.
     */
    @PutMapping
    public Mono<Template> putTemplate(@RequestBody final Template template) { return aspect.putTemplate(template); }

    @DeleteMapping("/{key}")
    public Mono<Template> deleteTemplate(@PathVariable("key") final String key) { return aspect.deleteTemplate(key); }
}
