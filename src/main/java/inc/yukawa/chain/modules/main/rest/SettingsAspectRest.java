/*
 * Exposes SettingsAspect under /settings, passing each request to the aspect unchanged: GET with
 * query parameters finds, GET with a key loads, PUT stores the body's Setting, and DELETE removes
 * by key.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.modules.main.core.aspect.SettingsAspect;
import inc.yukawa.chain.modules.main.core.domain.setting.*;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RestController
@RequestMapping("/settings")
public class SettingsAspectRest {
    private final SettingsAspect aspect;

    public SettingsAspectRest(final SettingsAspect aspect) { this.aspect = aspect; }

    @GetMapping
    public Flux<Setting> findSettings(final SettingFilter filter) { return aspect.findSettings(filter); }

    @GetMapping("/{key}")
    public Mono<Setting> loadSetting(@PathVariable("key") final String key) { return aspect.loadSetting(key); }

    /**
     * PUT has no key in the path; the key travels inside the body's Setting.
     */
    @PutMapping
    public Mono<Setting> putSetting(@RequestBody final Setting setting) { return aspect.putSetting(setting); }

    @DeleteMapping("/{key}")
    public Mono<Setting> deleteSetting(@PathVariable("key") final String key) { return aspect.deleteSetting(key); }
}
