package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.notification.Template;
import inc.yukawa.chain.base.core.domain.notification.TemplateFilter;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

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
