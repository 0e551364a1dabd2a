/*
 * Registers the template aspect as a TemplateService over the same Template repository type that
 * the notification resolver reads, and wraps it in TemplateAspectRest. Both beans exist only under
 * template-aspect, all-aspects or default.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.base.core.domain.notification.Template;
import inc.yukawa.chain.base.core.domain.notification.TemplateFilter;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.TemplateAspect;
import inc.yukawa.chain.modules.main.rest.TemplateAspectRest;
import inc.yukawa.chain.modules.main.service.template.TemplateService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile({"template-aspect", "all-aspects", "default"})
public class TemplateAspectConfig {

    // Named main.TemplatesAspect so that injection by qualifier can pick this bean out.
    @Bean("main.TemplatesAspect")
    public TemplateAspect templateAspect(final JpaRepo<String, Template, TemplateFilter> repo) {
        return new TemplateService(repo);
    }

    @Bean
    public TemplateAspectRest templateAspectRest(final TemplateAspect aspect) {
        return new TemplateAspectRest(aspect);
    }
}
