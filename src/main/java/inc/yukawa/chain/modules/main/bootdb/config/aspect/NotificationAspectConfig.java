/*
 * Wires notification support under the notification, all-aspects or default profiles. Component
 * scanning covers the package holding NotificationService. A Thymeleaf template resolver reads
 * templates through the template repository and is given the configured default language, en
 * unless set. A REST adapter wraps the NotificationAspect bean.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.base.core.domain.notification.Template;
import inc.yukawa.chain.base.core.domain.notification.TemplateFilter;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.NotificationAspect;
import inc.yukawa.chain.modules.main.rest.NotificationAspectRest;
import inc.yukawa.chain.modules.main.service.notification.NotificationService;
import inc.yukawa.chain.modules.main.service.notification.RepoTemplateResolver;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@ComponentScan(basePackageClasses = NotificationService.class)
@Profile({"notification-aspect", "all-aspects", "default"})
public class NotificationAspectConfig {
    @Value("${chain.main.notification.template.defaultLang:en}")
    private String defaultLang;
    @Bean
    public RepoTemplateResolver thymeleafTemplateResolver(final JpaRepo<String, Template, TemplateFilter> templateRepo,
            @Value("${chain.main.notification.template.cacheTTL:15000}") final Long cacheTTL) {
        final RepoTemplateResolver templateResolver = new RepoTemplateResolver(templateRepo, defaultLang);
        templateResolver.setTemplateMode("HTML");
        // With existence checks off, Thymeleaf treats every template name as resolved by this
        // resolver. A missing template therefore fails only when it is processed.
        templateResolver.setCheckExistence(false);
        templateResolver.setCacheable(true);
        // Cached templates expire after this many milliseconds. The 15000 default keeps a template
        // for 15 seconds before the repository is read again.
        templateResolver.setCacheTTLMs(cacheTTL);
        return templateResolver;
    }

    @Bean
    public NotificationAspectRest notificationAspectRest(final NotificationAspect aspect) {
        return new NotificationAspectRest(aspect);
    }
}
