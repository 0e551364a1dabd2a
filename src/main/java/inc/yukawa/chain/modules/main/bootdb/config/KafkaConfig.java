/*
 * Wires Kafka producers and consumers for the main module, all using String keys and JSON values
 * written and read through one shared ObjectMapper. On the producer side it provides a general
 * template, a reactive template, a user-event write DAO, and templates bound to the notification
 * and user-event topics. On the consumer side, a listener container factory wraps both
 * deserializers in error-handling ones and retries failing records with exponential back-off.
 * Listener beans and topic-bound producers exist only under their aspect's profile, all-aspects or
 * default, and they reuse topic beans declared by name in the admin configuration.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.hibernate7.Hibernate7Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.mono.dao.MonoWriteDao;
import inc.yukawa.chain.kafka.config.KafkaStreamsConfigBase;
import inc.yukawa.chain.kafka.dao.mono.KafkaAsyncWriteDao;
import inc.yukawa.chain.modules.main.core.aspect.NotificationAspect;
import inc.yukawa.chain.modules.main.core.aspect.PushTokenAspect;
import inc.yukawa.chain.modules.main.core.aspect.TopicSubscriptionAspect;
import inc.yukawa.chain.modules.main.core.aspect.UsersAspect;
import inc.yukawa.chain.modules.main.core.event.user.UserEvent;
import inc.yukawa.chain.modules.main.service.notification.NotificationListener;
import inc.yukawa.chain.modules.main.service.push.PushTokenCommandListener;
import inc.yukawa.chain.modules.main.service.subscription.TopicSubscriptionCommandListener;
import inc.yukawa.chain.modules.main.service.user.UserCommandListener;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.Serdes;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.core.reactive.ReactiveKafkaProducerTemplate;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.DefaultErrorHandler;
import org.springframework.kafka.support.ExponentialBackOffWithMaxRetries;
import org.springframework.kafka.support.serializer.ErrorHandlingDeserializer;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.kafka.support.serializer.JsonSerializer;

@Configuration
@Profile("!no-kafka")
public class KafkaConfig extends KafkaStreamsConfigBase {

    private final static Logger LOG = LoggerFactory.getLogger(KafkaConfig.class);

    /**
     * Maximum number of retries for a failing record; 20 when the property is unset.
     */
    @Value("${chain.main.kafka.consumer.retry.attempts:20}")
    private Integer retryAttempts;

    /**
     * Pairs the reactive template with the user-event topic bean to write user events
     * asynchronously; the topic is looked up by name, so it must be active under the same
     * profiles.
     */
    @Bean("main.UserEvtWriteDao")
    @Profile({"users-aspect", "all-aspects", "default"})
    public MonoWriteDao<String, UserEvent> userEvtWriteDao(@Qualifier("main.UserEvtTopic") NewTopic topic,
                                                           ReactiveKafkaProducerTemplate<String, Object> template) {
        return new KafkaAsyncWriteDao<>(template, topic);
    }

    @Bean("main.UserCommandListener")
    @Profile({"users-aspect", "all-aspects", "default"})
    public UserCommandListener userCommandListener(UsersAspect aspect){
        return new UserCommandListener(aspect);
    }

    @Bean("main.PushTokenCommandListener")
    @Profile({"push-token-aspect", "all-aspects", "default"})
    public PushTokenCommandListener pushTokenCommandListener(PushTokenAspect aspect){
        return new PushTokenCommandListener(aspect);
    }

    @Bean("main.TopicSubscriptionCommandListener")
    @Profile({"topic-subscription-aspect", "all-aspects", "default"})
    public TopicSubscriptionCommandListener topicSubscriptionCommandListener(TopicSubscriptionAspect aspect){
        return new TopicSubscriptionCommandListener(aspect);
    }

    @Bean("main.NotificationListener")
    @Profile({"notification-aspect", "all-aspects", "default"})
    public NotificationListener notificationListener(NotificationAspect aspect){
        return new NotificationListener(aspect);
    }


    @Override
    @Bean
    public ObjectMapper objectMapper() {
        // Every serializer and deserializer built in this class uses this mapper, so modules added
        // here reach all of them: JavaTimeModule handles java.time values and Hibernate7Module
        // handles Hibernate entity proxies and lazy fields.
        ObjectMapper mapper = super.objectMapper();
        mapper.registerModule(new JavaTimeModule());
        mapper.registerModule(new Hibernate7Module());
        return mapper;
    }

    /**
     * Registered under two names so it can be injected as either kafkaTemplate or initTemplate.
     */
    @Bean({"kafkaTemplate", "initTemplate"})
    public KafkaTemplate<String, ? super Object> kafkaTemplate(ObjectMapper mapper) {
        return kafkaTemplate(Serdes.String().serializer(), new JsonSerializer<>(mapper));
    }

    @Bean
    public ReactiveKafkaProducerTemplate<String, Object>  reactiveKafkaProducerTemplate(KafkaProperties properties,
                                                                                        ObjectMapper mapper) {
        return reactiveKafkaTemplate(properties, Serdes.String().serializer(), new JsonSerializer<>(mapper));
    }

    /**
     * objectMapper() goes through the configuration proxy and returns the singleton mapper bean
     * rather than a fresh one, so producers share its registered modules.
     */
    protected ProducerFactory<String, ?> producerFactory() {
        return new DefaultKafkaProducerFactory<>(producerConfig(),
                Serdes.String().serializer(), new JsonSerializer<>(objectMapper()));
    }

    @Bean
    @Profile({"notification-aspect", "all-aspects", "default"})
    public KafkaTemplate<String, Notification> notificationTemplate(@Qualifier("main.NotificationInboundTopic") NewTopic topic) {
        // The unchecked cast narrows the wildcard factory to Notification values. The true flag
        // flushes the producer after every send. The default topic lets callers use sendDefault
        // without naming a topic.
        KafkaTemplate<String, Notification> template = new KafkaTemplate<>((ProducerFactory<String, Notification>) producerFactory(), true);
        template.setDefaultTopic(topic.name());
        return template;
    }

    @Bean("main.UserEvtTemplate")
    @Profile({"users-aspect", "all-aspects", "default"})
    public KafkaTemplate<String, UserEvent> userEvtTemplate(@Qualifier("main.UserEvtTopic") NewTopic topic) {
        return kafkaTemplate(Serdes.String().serializer(), new JsonSerializer<>(objectMapper()), topic.name());
    }
    @Bean(name = "main.ListenerContainerFactory")
    public ConcurrentKafkaListenerContainerFactory<String, Object> listenerContainerFactory() {
        ConcurrentKafkaListenerContainerFactory<String, Object> factory = new ConcurrentKafkaListenerContainerFactory<>();
        factory.setConsumerFactory(newJsonConsumerFactory());

        // With the default of 20, a failing record is attempted up to 21 times in all: the first
        // delivery plus 20 back-off retries, after which the handler's recovery takes over.
        var retries = new ExponentialBackOffWithMaxRetries(retryAttempts);
        DefaultErrorHandler errorHandler = new DefaultErrorHandler(retries);
        // Listener failures may arrive wrapped, so the log prefers the cause's message and falls
        // back to the exception's own message when there is no cause.
        errorHandler.setRetryListeners((record, ex, deliveryAttempt) -> {
            LOG.warn("Retry attempt {} after: {}", deliveryAttempt, ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage());
        });
        // Socket timeouts are marked for retry, while a NullPointerException skips the back-off
        // and goes straight to recovery.
        errorHandler.addRetryableExceptions(SocketTimeoutException.class);
        errorHandler.addNotRetryableExceptions(NullPointerException.class);
        factory.setCommonErrorHandler(errorHandler);

        // Offsets are committed after each record is handled, which works because auto-commit is
        // disabled in the consumer properties.
        factory.getContainerProperties().setAckMode(ContainerProperties.AckMode.RECORD);
        return factory;
    }

    @Bean
    public Map<String, Object> consumerConfigs() {
        Map<String, Object> props = new HashMap<>();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        // The deserializer classes set here are superseded by the instances that
        // newConsumerFactory sets on the factory whenever those instances are non-null.
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, JsonDeserializer.class);
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
        // A consumer group with no committed offset starts at the oldest retained record instead
        // of only at new ones.
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        return props;
    }

    private ConsumerFactory<String, Object> newJsonConsumerFactory() {
        // When the JSON deserializer picks a target class from record headers, only types from
        // packages matching inc.yukawa.chain.* are accepted.
        JsonDeserializer<Object> objectJsonDeserializer = new JsonDeserializer<>(objectMapper());
        objectJsonDeserializer.addTrustedPackages("inc.yukawa.chain.*");

        // Wrapping both deserializers turns a malformed key or payload into an error handed to the
        // container's error handler, instead of an exception thrown while polling.
        return newConsumerFactory(
                new ErrorHandlingDeserializer<>(new StringDeserializer()),
                new ErrorHandlingDeserializer<>(objectJsonDeserializer)
        );
    }

    private <K, V> ConsumerFactory<K, V> newConsumerFactory(
            Deserializer<K> keyParser,
            Deserializer<V> valueParser
    ) {
        DefaultKafkaConsumerFactory<K, V> consumerFactory = new DefaultKafkaConsumerFactory<>(consumerConfigs());
        // A null parser leaves the deserializer class from consumerConfigs in effect.
        if (keyParser != null) {
            consumerFactory.setKeyDeserializer(keyParser);
        }
        if (valueParser != null) {
            consumerFactory.setValueDeserializer(valueParser);
        }
        return consumerFactory;
    }

}
