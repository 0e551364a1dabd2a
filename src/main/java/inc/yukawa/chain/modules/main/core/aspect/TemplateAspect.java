/*
 * Declares template operations: filtered find, load, put and delete by key, each returning a
 * Template rather than an EditResult. TemplateAspectRest maps all four.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.notification.*;

import reactor.core.publisher.*;

public interface TemplateAspect {
    @ChainRequest
    Flux<Template> findTemplates(TemplateFilter filter);

    @ChainRequest
    Mono<Template> loadTemplate(String key);

    @ChainRequest
    Mono<Template> putTemplate(Template template);

    @ChainRequest
    Mono<Template> deleteTemplate(String key);
}
