/*
 * Configures the reactive web layer: a redirect from the old Swagger UI path, JSON codecs that
 * read requests and write responses with one tuned Jackson mapper, and a global error handler. The
 * handler maps each exception that escapes a request to a status by its type, logs it at a
 * matching level and writes a ResultDetail JSON body. Codec settings change only the inherited
 * objectMapper field, while the handler serializes with the ObjectMapper bean passed to it.
 */
package inc.yukawa.chain.modules.main.bootdb.config.web;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import inc.yukawa.chain.base.core.domain.result.ResultDetail;
import inc.yukawa.chain.base.webflux.config.WebFluxConfigBase;

import jakarta.persistence.EntityExistsException;
import jakarta.persistence.EntityNotFoundException;
import jakarta.persistence.NoResultException;
import jakarta.persistence.PessimisticLockException;
import jakarta.validation.ValidationException;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.reactive.error.ErrorWebExceptionHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.http.codec.json.Jackson2JsonDecoder;
import org.springframework.http.codec.json.Jackson2JsonEncoder;
import org.springframework.web.reactive.config.EnableWebFlux;
import org.springframework.web.reactive.config.ResourceHandlerRegistry;
import org.springframework.web.reactive.config.WebFluxConfigurer;
import org.springframework.web.reactive.function.client.WebClientResponseException;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Mono;

@Configuration
@EnableWebFlux
public class WebFluxConfig extends WebFluxConfigBase implements WebFluxConfigurer {

    private static final Logger LOG = LoggerFactory.getLogger(WebFluxConfig.class);

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
    }

    /**
     * The relative target resolves against the request path, so /swagger-ui/index.html is sent to
     * /webjars/swagger-ui/index.html with a permanent (308) redirect.
     */
    @Bean
    public RouterFunction<ServerResponse> swaggerRouterFunction() {
        // redirect to swagger html
        return RouterFunctions.route(
                RequestPredicates.GET("/swagger-ui/index.html"),
                request -> ServerResponse.permanentRedirect(URI.create("../webjars/swagger-ui/index.html")).build()
        );
    }

    @Override
    public void configureHttpMessageCodecs(ServerCodecConfigurer configurer) {
        // Null fields are left out of written JSON, and dates are written as ISO-style strings
        // instead of numeric timestamps.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        objectMapper.configure(JsonGenerator.Feature.IGNORE_UNKNOWN, true);
        // Encoder and decoder wrap the same mapper instance, so request parsing and response
        // writing both follow the settings above.
        configurer
                .defaultCodecs()
                .jackson2JsonEncoder(new Jackson2JsonEncoder(objectMapper));
        configurer
                .defaultCodecs()
                .jackson2JsonDecoder(new Jackson2JsonDecoder(objectMapper));
    }

    /**
     * Spring Boot's default error handler sits at order -1, so -2 runs this one first for
     * unhandled exceptions.
     */
    @Bean
    @Order(-2)
    public ErrorWebExceptionHandler globalErrorHandler(ObjectMapper objectMapper) {
        return (exchange, throwable) -> {
            HttpStatusCode status;
            // The first matching branch wins; these client-side cases all give 400, so
            // EntityNotFoundException yields 400 rather than 404, logged only at debug with the
            // top stack frame.
            if (throwable instanceof ValidationException
                    || throwable instanceof IllegalArgumentException
                    || throwable instanceof EntityNotFoundException
                    || throwable instanceof NoResultException
                    || throwable instanceof PessimisticLockException) {
                LOG.debug("Handling bad request error {} {} from {}", throwable.getClass(), throwable.getMessage(), throwable.getStackTrace()[0]);
                status = HttpStatus.BAD_REQUEST;
            } else if (throwable instanceof EntityExistsException) {
                LOG.warn("Handling bad request error {} {} from {}", throwable.getClass(), throwable.getMessage(), throwable.getStackTrace()[0]);
                status = HttpStatus.CONFLICT;
            } else if (throwable instanceof WebClientResponseException) {
                LOG.warn("Handling external service error {} {} from {}", throwable.getClass(), throwable.getMessage(), throwable.getStackTrace()[0]);
                status = ((WebClientResponseException) throwable).getStatusCode();
            } else if (throwable instanceof ResponseStatusException) {
                LOG.warn("Handling external service error {} {} from {}", throwable.getClass(), throwable.getMessage(), throwable.getStackTrace()[0]);
                status = ((ResponseStatusException) throwable).getStatusCode();
            } else {
                LOG.error("Internal server error", throwable);
                status = HttpStatus.INTERNAL_SERVER_ERROR;
            }

            var response = exchange.getResponse();
            var bufferFactory = response.bufferFactory();
            // The body is serialized inside map, so it is produced only when writeWith subscribes;
            // ResultDetail gets the message, the status text (for example "400 BAD_REQUEST" for
            // HttpStatus.BAD_REQUEST) and the exception class.
            Mono<DataBuffer> dataBuffer = Mono.just(bufferFactory.allocateBuffer())
                    .map(buffer -> {
                        try {
                            return buffer
                                    .write(objectMapper.writeValueAsBytes(
                                            ResultDetail.error(throwable.getMessage(),
                                                    status.toString(),
                                                    throwable.getClass())));
                        } catch (JsonProcessingException e) {
                            // If the error cannot be serialized, the Jackson failure's own message
                            // is written instead so the response still has a body.
                            LOG.error("Error during error handling", e);
                            return buffer.write(e.getMessage().getBytes());
                        }
                    });
            // Status and content type are set before writeWith, because headers are committed once
            // the body starts being written.
            response.setStatusCode(status);
            response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            return response.writeWith(dataBuffer);
        };
    }
}
