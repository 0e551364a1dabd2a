/*
 * Builds WhatsApp request bodies by rendering repository templates and posts them to
 * "/{phoneId}/messages" relative to the WebClient's base URL. There are two paths: plain text, and
 * a provider-side template given by name, language and params. Both go through post, which adds
 * "to", renders the body and sends it. The two request-body template names must be set through the
 * setters before use.
 */
package inc.yukawa.chain.modules.main.service.notification;

import java.util.*;

import org.springframework.web.reactive.function.client.WebClient;
import org.thymeleaf.TemplateEngine;

import reactor.core.publisher.Mono;

public class WhatsAppClient {
    private final WebClient client;
    private final TemplateEngine engine;
    private final String phoneId;
    private String textRequestBodyTemplate;
    private String templatedRequestBodyTemplate;

    public WhatsAppClient(final WebClient client, final TemplateEngine engine, final String phoneId) {
        this.client = client;
        this.engine = engine;
        this.phoneId = phoneId;
    }

    public Mono<Void> sendText(final String to, final String text) {
        // The map is a mutable HashMap because post adds "to" to it.
        return post(textRequestBodyTemplate, to, new HashMap<>(Map.of("text", text)));
    }

    public Mono<Void> sendTemplate(final String to, final String name, final String lang, final Map<String, Object> params) {
        // A HashMap is used so that a null lang or params is accepted, which Map.of would reject.
        final Map<String, Object> vars = new HashMap<>();
        vars.put("name", name);
        vars.put("lang", lang);
        vars.put("params", params);
        return post(templatedRequestBodyTemplate, to, vars);
    }

    private Mono<Void> post(final String template, final String to, final Map<String, Object> vars) {
        vars.put("to", to);
        // The body template is rendered with a null lang, which means the resolver's default
        // language. The message's own language is only a variable inside that body.
        return RepoTemplateResolver.render(engine, template, null, vars).flatMap(body -> client.post()
                .uri("/{phoneId}/messages", phoneId).bodyValue(body).retrieve().toBodilessEntity()).then();
    }

    public void setTextRequestBodyTemplate(final String name) { this.textRequestBodyTemplate = name; }
    public void setTemplatedRequestBodyTemplate(final String name) { this.templatedRequestBodyTemplate = name; }
}
