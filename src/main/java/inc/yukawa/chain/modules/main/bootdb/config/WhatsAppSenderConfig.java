/*
 * Creates the WhatsApp client when the enabled property is true and a notification, all-aspects or
 * default profile is active. whatsAppClient() combines three things: the preconfigured WebClient
 * from whatsAppWebClient(), the Thymeleaf TemplateEngine bean and the phone id. It then sets the
 * names of the two request-body templates on the client before returning it. The WebClient carries
 * the base URL and the default headers, so every request sent through it inherits the token and
 * the JSON settings.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.modules.main.service.notification.WhatsAppClient;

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
@ConditionalOnProperty(prefix = "chain.main.whatsapp", name = "enabled", havingValue = "true")
@Profile({ "notification-aspect", "all-aspects", "default" })
public class WhatsAppSenderConfig {

        private static final Logger LOG = LoggerFactory.getLogger(WhatsAppSenderConfig.class);

        @Value("${chain.main.whatsapp.enabled:false}")
        private boolean enabled;

        // This property has no default, and neither has the token below, so both must resolve
        // whenever this configuration loads or startup fails.
        @Value("${chain.main.whatsapp.apiBaseUrl}")
        public String apiBaseUrl;

        @Value("${chain.main.whatsapp.authToken}")
        public String authToken;

        // Becomes an empty string when unset and is passed unchanged to the client.
        @Value("${chain.main.whatsapp.phoneId:}")
        private String phoneId;

        // Both values are template names, not body text. They reach the client through setters
        // after it has been constructed.
        @Value("${chain.main.whatsapp.textRequestBodyTemplate:sendWhatsappTextRequestBodyTemplate}")
        private String textRequestBodyTemplate;

        @Value("${chain.main.whatsapp.templatedRequestBodyTemplate:sendWhatsappTemplatedRequestBodyTemplate}")
        private String templatedRequestBodyTemplate;

        @Bean
        public WhatsAppClient whatsAppClient(final TemplateEngine templateEngine) {
                if (!enabled) {
                        LOG.info("WhatsApp integration is disabled");
                        return null;
                }
                LOG.info("WhatsApp integration is enabled");
                final WhatsAppClient client = new WhatsAppClient(whatsAppWebClient(), templateEngine, phoneId);
                client.setTextRequestBodyTemplate(textRequestBodyTemplate);
                client.setTemplatedRequestBodyTemplate(templatedRequestBodyTemplate);
                return client;
        }

        private WebClient whatsAppWebClient() {
                @SuppressWarnings("null")
                final HttpClient httpClient = HttpClient.create()
                                .wiretap(HttpClient.class.getName(), LogLevel.DEBUG,
                                                AdvancedByteBufFormat.TEXTUAL);

                return WebClient
                                .builder()
                                .baseUrl(apiBaseUrl)
                                .clientConnector(new ReactorClientHttpConnector(httpClient))
                                .defaultHeaders(header -> header.setBearerAuth(authToken))
                                .defaultHeaders(header -> header.setContentType(MediaType.APPLICATION_JSON))
                                .defaultHeaders(header -> header.setAccept(List.of(MediaType.APPLICATION_JSON)))
                                .build();
        }

}
