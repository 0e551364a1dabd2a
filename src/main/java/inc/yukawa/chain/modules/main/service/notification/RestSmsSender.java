/*
 * An SmsSender that renders an HTTP request body from a repository template, using the variables
 * "text" and "to". It then sends that body through WebClient with the configured HTTP method and
 * path. The three setters must be called before send. The method string is converted with
 * HttpMethod.valueOf on every call.
 */
package inc.yukawa.chain.modules.main.service.notification;

import java.util.*;

import org.springframework.http.HttpMethod;
import org.springframework.web.reactive.function.client.WebClient;
import org.thymeleaf.TemplateEngine;

import reactor.core.publisher.Mono;

public class RestSmsSender implements SmsSender {
    private final WebClient client;
    private final TemplateEngine engine;
    private String sendHttpMethod;
    private String sendPath;
    private String sendSmsRequestBodyTemplateName;

    public RestSmsSender(final WebClient client, final TemplateEngine engine) {
        this.client = client;
        this.engine = engine;
    }

    @Override
    public Mono<Void> send(final String to, final String text) {
        // Map.of rejects null values, so text must be non-null. The copy into a HashMap lets "to"
        // be added even when it is null.
        final Map<String, Object> vars = new HashMap<>(Map.of("text", text));
        vars.put("to", to);
        // A null lang makes the resolver use its default language. retrieve turns a 4xx or 5xx
        // response into an error signal, and the response body is discarded.
        return RepoTemplateResolver.render(engine, sendSmsRequestBodyTemplateName, null, vars).flatMap(body -> client
                .method(HttpMethod.valueOf(sendHttpMethod)).uri(sendPath).bodyValue(body).retrieve().toBodilessEntity())
                .then();
    }

    public void setSendHttpMethod(final String sendHttpMethod) { this.sendHttpMethod = sendHttpMethod; }
    public void setSendPath(final String sendPath) { this.sendPath = sendPath; }
    public void setSendSmsRequestBodyTemplateName(final String name) { this.sendSmsRequestBodyTemplateName = name; }
}
