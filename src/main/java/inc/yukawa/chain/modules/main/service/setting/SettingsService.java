/*
 * CRUD service for settings built on InterceptedRepoAspect. The read methods go straight to the
 * repository. putSetting and deleteSetting delegate to the inherited put and deleteByKey instead.
 * The two overridden hooks check a setting with Bean Validation before it is written and forward
 * it to the event DAO after the write.
 */
package inc.yukawa.chain.modules.main.service.setting;

import inc.yukawa.chain.base.core.anno.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.mono.dao.MonoWriteDao;
import inc.yukawa.chain.base.service.InterceptedRepoAspect;
import inc.yukawa.chain.modules.main.core.aspect.SettingsAspect;
import inc.yukawa.chain.modules.main.core.domain.setting.*;

import jakarta.validation.*;

import java.util.Set;

import reactor.core.publisher.*;

@ChainService("Settings")
public class SettingsService extends InterceptedRepoAspect<String, Setting, SettingFilter> implements SettingsAspect {

    private final MonoWriteDao<String, Setting> settingEvtDao;
    private final Validator validator;

    public SettingsService(final JpaRepo<String, Setting, SettingFilter> repo,
            final MonoWriteDao<String, Setting> settingEvtDao, final Validator validator) {
        super(repo);
        this.settingEvtDao = settingEvtDao;
        this.validator = validator;
    }

    @Override
    @ChainRequest
    public Flux<Setting> findSettings(final SettingFilter filter) { return repo.find(filter); }

    @Override
    @ChainRequest
    public Mono<Setting> loadSetting(final String key) { return repo.load(key); }

    @Override
    @ChainRequest
    public Mono<Setting> putSetting(final Setting setting) { return put(setting); }

    @Override
    @ChainRequest
    public Mono<Setting> deleteSetting(final String key) { return deleteByKey(key); }

    @Override
    protected Mono<Setting> beforeWrite(final Setting setting) {
        final Set<ConstraintViolation<Setting>> violations = validator.validate(setting);
        // Every violation found is collected into one exception. An empty set passes the setting
        // through unchanged.
        return violations.isEmpty() ? Mono.just(setting) : Mono.error(new ConstraintViolationException(violations));
    }

    @Override
    protected Mono<Setting> afterWrite(final Setting setting) {
        // With no event DAO, no event is written. Otherwise the setting is written under its key,
        // the written setting is returned only after that write completes, and a DAO failure fails
        // the result.
        return settingEvtDao == null ? Mono.just(setting) : settingEvtDao.put(setting.getKey(), setting).thenReturn(setting);
    }
}
