/*
 * Describes the main module and its aspects for the module registry and exposes that description
 * over REST. The beans form a chain: aspectInfos() builds one AspectInfo per class in
 * MainModule.ASPECTS, moduleInfo() wraps that set, modAspect() serves the ModuleInfo through
 * ModuleService, and moduleRest() exposes it. The external scheme, host and port values feed
 * apiUrl(), whose result prefixes each registered URL.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.info.Info;
import inc.yukawa.chain.base.core.domain.module.AspectInfo;
import inc.yukawa.chain.base.core.domain.module.ModuleInfo;
import inc.yukawa.chain.base.core.service.ModuleAspect;
import inc.yukawa.chain.base.rest.ModuleRest;
import inc.yukawa.chain.base.service.ModuleService;
import inc.yukawa.chain.base.service.util.ExtHostUtil;
import inc.yukawa.chain.base.service.util.ModUtil;
import inc.yukawa.chain.modules.main.core.aspect.MainModule;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile({"mod-aspect", "all-aspects", "default"})
public class ModAspectConfig {

	// Falls back to server.host and then to the literal auto, which is passed unchanged to
	// ExtHostUtil.
	@Value("${external.host:${server.host:auto}}")
	protected String extHost;

	@Value("${external.port:${server.port}}")
	protected int extPort;

	@Value("${external.path:${server.servlet.context-path}}")
	protected String extPath;

	@Value("${external.schemes:http,https}")
	protected String extSchemes;

	@Bean
	public ModuleAspect modAspect(final ModuleInfo info) {
		return new ModuleService(info);
	}

	@Bean
	public ModuleRest moduleRest(final ModuleAspect aspect) {
		return new ModuleRest(aspect);
	}

	@Bean
	public Set<AspectInfo> aspectInfos() {
		return Arrays.stream(aspects()).map(cls -> {
			final String reg = apiUrl("main");
			// Lower-cases the simple name and removes every occurrence of "aspect". For example,
			// PushTokenAspect becomes pushtokenaspect and then pushtoken, which serves both as the
			// short id and as the path under the module URL.
			final String regUrl = cls.getSimpleName().toLowerCase().replace("aspect", "");
			// Turns the request names found by scanning for ChainRequest into a set, so a name
			// reported twice appears only once.
			final Set<String> requests = ModUtil.scanRequestNames(cls, ChainRequest.class).toStream()
					.collect(Collectors.toSet());
			return new AspectInfo(regUrl, reg + "/" + regUrl, new Info(cls.getSimpleName(), regUrl, cls.getName()),
					requests);
		}).collect(Collectors.toSet());
	}

	private Class<?>[] aspects() {
		return MainModule.ASPECTS;
	}

	@Bean
	public ModuleInfo moduleInfo(final Set<AspectInfo> aspects) {

		final String reg = apiUrl("main");

		final ModuleInfo modInfo = new ModuleInfo("Main Module", "main", null, reg, "3.4.0");
		modInfo.setAspects(aspects);
		return modInfo;
	}

	protected String apiUrl(final String reg) {
		return ExtHostUtil.getExtServiceUrl(extSchemes, extHost, extPort, "/chain/" + reg);
	}
}
