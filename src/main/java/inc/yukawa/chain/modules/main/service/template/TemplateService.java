/*
 * CRUD service for Template entities, the same entity type that RepoTemplateResolver looks up by
 * name and language. The reads go straight to the repository. putTemplate and deleteTemplate go
 * through the inherited put and deleteByKey instead.
 */
package inc.yukawa.chain.modules.main.service.template;

import inc.yukawa.chain.base.core.anno.*;
import inc.yukawa.chain.base.core.domain.notification.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.service.InterceptedRepoAspect;
import inc.yukawa.chain.modules.main.core.aspect.TemplateAspect;

import reactor.core.publisher.*;

@ChainService("Templates")
public class TemplateService extends InterceptedRepoAspect<String, Template, TemplateFilter> implements TemplateAspect {

    public TemplateService(final JpaRepo<String, Template, TemplateFilter> repo) {
        super(repo);
    }

    @Override
    @ChainRequest
    public Flux<Template> findTemplates(final TemplateFilter filter) { return repo.find(filter); }

    @Override
    @ChainRequest
    public Mono<Template> loadTemplate(final String key) { return repo.load(key); }

    @Override
    @ChainRequest
    public Mono<Template> putTemplate(final Template template) { return put(template); }

    @Override
    @ChainRequest
    public Mono<Template> deleteTemplate(final String key) { return deleteByKey(key); }
}
