package inc.yukawa.chain.main.data.config;

import inc.yukawa.chain.base.core.domain.notification.Template;
import inc.yukawa.chain.base.core.domain.notification.TemplateFilter;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.domain.setting.Setting;
import inc.yukawa.chain.modules.main.core.domain.setting.SettingFilter;

import jakarta.persistence.EntityManagerFactory;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;

import reactor.core.publisher.Mono;

/**
 * One repository per entity; writes are logged with the caller id from chain.callerSupplier.
 */
public class RepoConfigBase {

    @Bean
    public JpaRepo<String, Setting, SettingFilter> settingRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Setting.class, caller);
    }

    @Bean
    public JpaRepo<String, Template, TemplateFilter> templateRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Template.class, caller);
    }
}
