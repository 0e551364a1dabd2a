/*
 * A Thymeleaf template resolver that reads template content from a JPA repository by name and
 * language, falling back to a default language. render is the shared entry point for the
 * notification senders. It passes the language as a resolution attribute and runs engine.process
 * on a dedicated scheduler. That scheduler is needed because computeTemplateResource, which the
 * engine calls during processing, blocks on the repository read.
 */
package inc.yukawa.chain.modules.main.service.notification;

import inc.yukawa.chain.base.core.domain.notification.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;

import java.util.*;

import org.thymeleaf.*;
import org.thymeleaf.context.Context;
import org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver;
import org.thymeleaf.templateresource.*;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.*;

public class RepoTemplateResolver extends AbstractConfigurableTemplateResolver {
    /**
     * Runs at most 10 threads with up to 100000 queued tasks. Idle threads are evicted after 60
     * seconds, and the threads are daemons.
     */
    private static final Scheduler RENDER = Schedulers.newBoundedElastic(10, 100000, "render", 60, true);
    private final JpaRepo<String, Template, TemplateFilter> repo;
    private final String defaultLang;

    public RepoTemplateResolver(final JpaRepo<String, Template, TemplateFilter> repo, final String defaultLang) {
        this.repo = repo;
        this.defaultLang = defaultLang;
        setOrder(Integer.MIN_VALUE); // before Boot's classpath resolver
    }

    /** Renders on its own pool: on boundedElastic it could wait for its own repo lookup. A missing template → IllegalArgumentException. */
    static Mono<String> render(final TemplateEngine engine, final String name, final String lang, final Map<String, Object> vars) {
        // The language travels as a template-resolution attribute under "lang" so that
        // computeTemplateResource can read it back. A HashMap is used because Map.of would reject
        // a null lang, and null is allowed here: it means the default language.
        final Map<String, Object> attrs = new HashMap<>();
        attrs.put("lang", lang);
        // The engine wraps the resolver's exception. When the direct cause is an
        // IllegalArgumentException, it replaces the wrapper, so callers can match on that type.
        return Mono.fromCallable(() -> engine.process(new TemplateSpec(name, attrs), new Context(Locale.ROOT, vars)))
                .subscribeOn(RENDER)
                .onErrorMap(e -> e.getCause() instanceof IllegalArgumentException, Throwable::getCause);
    }

    @Override
    protected ITemplateResource computeTemplateResource(final IEngineConfiguration conf, final String owner,
            final String template, final String name, final String encoding, final Map<String, Object> attrs) {
        // A missing attribute map and a missing "lang" entry are both treated as the default
        // language.
        final Object lang = attrs == null ? null : attrs.get("lang");
        // Reads name plus the requested language first, then, only if that is empty, name plus
        // defaultLang. For example, "passwordReset" requested in "de" with no "de" row falls back
        // to the default-language row. The result is blocked on, and an empty result throws.
        return new StringTemplateResource(repo.read(new TemplateFilter(name, lang == null ? defaultLang : lang.toString()))
                .switchIfEmpty(Mono.defer(() -> repo.read(new TemplateFilter(name, defaultLang))))
                .blockOptional().orElseThrow(() -> new IllegalArgumentException("No template " + name)).getContent());
    }
}
