/*
 * Creates the SMS sender that delivers messages through a REST API. It uses a WebClient preset
 * with the API's base URL, bearer token and JSON headers, plus the template engine that renders
 * request bodies. The configuration applies only when chain.main.sms.provider is rest and one of
 * the notification-aspect, all-aspects or default profiles is active. An enabled flag, off by
 * default, then decides whether a sender is built at all.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.modules.main.service.notification.RestSmsSender;

import io.netty.handler.logging.LogLevel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.WebClient;
import org.thymeleaf.TemplateEngine;

import reactor.netty.http.client.HttpClient;
import reactor.netty.transport.logging.AdvancedByteBufFormat;

@Configuration
@ConditionalOnProperty(prefix = "chain.main.sms", name = "provider", havingValue = "rest")
@Profile({"notification-aspect", "all-aspects", "default"})
public class RestSmsSenderConfig {

    private final static Logger LOG = LoggerFactory.getLogger(RestSmsSenderConfig.class);

    @Value("${chain.main.sms.rest.enabled:false}")
    private boolean enabled;
    // apiBaseUrl and authToken have no defaults, so both must be set whenever this configuration
    // is active, even with the sender disabled.
    @Value("${chain.main.sms.rest.apiBaseUrl}")
    public String apiBaseUrl;
    @Value("${chain.main.sms.rest.authToken}")
    public String authToken;
    // The send path defaults to empty, the HTTP method to POST, and the body template name to
    // sendSmsRequestBodyTemplate.
    @Value("${chain.main.sms.rest.sendPath:}")
    private String sendPath;
    @Value("${chain.main.sms.rest.sendHttpMethod:POST}")
    private String sendHttpMethod;
    @Value("${chain.main.sms.rest.sendSmsRequestBodyTemplateName:sendSmsRequestBodyTemplate}")
    private String sendSmsRequestBodyTemplateName;

    @Bean
    public RestSmsSender restSmsSender(final TemplateEngine templateEngine) {
        if (!enabled) {
            LOG.info("REST SMS integration is disabled");
            return null;
        }

        LOG.info("REST SMS integration is enabled");
        RestSmsSender restSmsSender = new RestSmsSender(restSmsSenderWebClient(), templateEngine);
        restSmsSender.setSendHttpMethod(sendHttpMethod);
        restSmsSender.setSendPath(sendPath);
        restSmsSender.setSendSmsRequestBodyTemplateName(sendSmsRequestBodyTemplateName);
        return restSmsSender;
    }

    private WebClient restSmsSenderWebClient() {
        // Wire traffic is logged as text at DEBUG level under the logger named after HttpClient.
        HttpClient httpClient = HttpClient.create()
                .wiretap(HttpClient.class.getCanonicalName(),
                        LogLevel.DEBUG, AdvancedByteBufFormat.TEXTUAL);

        // Each defaultHeaders call adds its own customiser, so every request carries the bearer
        // token plus JSON content-type and accept headers.
        return WebClient.builder()
                .baseUrl(apiBaseUrl)
                .clientConnector(new ReactorClientHttpConnector(httpClient))
                .defaultHeaders(header -> header.setBearerAuth(authToken))
                .defaultHeaders(header -> header.setContentType(MediaType.APPLICATION_JSON))
                .defaultHeaders(header -> header.setAccept(List.of(MediaType.APPLICATION_JSON)))
                .build();
    }

}
