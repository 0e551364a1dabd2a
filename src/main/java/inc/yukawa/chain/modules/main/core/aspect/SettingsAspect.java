/*
 * Declares key-value setting operations: filtered find, load, put and delete by key, each
 * returning a Setting rather than an EditResult. SettingsAspectRest maps all four.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.modules.main.core.domain.setting.*;

import reactor.core.publisher.*;

public interface SettingsAspect {
    @ChainRequest
    Flux<Setting> findSettings(SettingFilter filter);

    @ChainRequest
    Mono<Setting> loadSetting(String key);

    @ChainRequest
    Mono<Setting> putSetting(Setting setting);

    @ChainRequest
    Mono<Setting> deleteSetting(String key);
}
