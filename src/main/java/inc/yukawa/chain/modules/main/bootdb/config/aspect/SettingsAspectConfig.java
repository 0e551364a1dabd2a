/*
 * Registers the settings aspect as a SettingsService built over the Setting repository and a Bean
 * Validation validator. It exposes that aspect through SettingsAspectRest when the
 * settings-aspect, all-aspects or default profile is active.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.modules.main.core.aspect.SettingsAspect;
import inc.yukawa.chain.modules.main.core.domain.setting.Setting;
import inc.yukawa.chain.modules.main.core.domain.setting.SettingFilter;
import inc.yukawa.chain.modules.main.rest.SettingsAspectRest;
import inc.yukawa.chain.modules.main.service.setting.SettingsService;

import jakarta.validation.Validator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile({"settings-aspect", "all-aspects", "default"})
public class SettingsAspectConfig {

    // The explicit name main.SettingAspect lets other beans pick this instance by qualifier, while
    // the REST bean below receives it by type.
    @Bean("main.SettingAspect")
    public SettingsAspect settingAspect(final JpaRepo<String, Setting, SettingFilter> repo,
            final Validator validator) {
        return new SettingsService(repo, null, validator);
    }

    @Bean
    public SettingsAspectRest settingsAspectRest(final SettingsAspect aspect) {
        return new SettingsAspectRest(aspect);
    }
}
