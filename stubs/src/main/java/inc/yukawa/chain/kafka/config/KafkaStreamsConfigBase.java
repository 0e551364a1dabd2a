// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.kafka.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.*;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.Serializer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.kafka.core.*;
import org.springframework.kafka.core.reactive.ReactiveKafkaProducerTemplate;

import reactor.kafka.sender.SenderOptions;

public abstract class KafkaStreamsConfigBase {
    @Value("${spring.kafka.bootstrap-servers}")
    protected String bootstrapServers;

    public ObjectMapper objectMapper() {
        return Jackson2ObjectMapperBuilder.json().build(); // ignores unknown properties
    }

    protected Map<String, Object> producerConfig() {
        return new HashMap<>(Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers));
    }

    protected <K, V> KafkaTemplate<K, V> kafkaTemplate(final Serializer<K> keys, final Serializer<V> values) {
        return new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(producerConfig(), keys, values));
    }

    protected <K, V> KafkaTemplate<K, V> kafkaTemplate(final Serializer<K> keys, final Serializer<V> values,
            final String defaultTopic) {
        final KafkaTemplate<K, V> template = kafkaTemplate(keys, values);
        template.setDefaultTopic(defaultTopic);
        return template;
    }

    protected <K, V> ReactiveKafkaProducerTemplate<K, V> reactiveKafkaTemplate(final KafkaProperties properties,
            final Serializer<K> keys, final Serializer<V> values) {
        return new ReactiveKafkaProducerTemplate<>(SenderOptions.<K, V>create(properties.buildProducerProperties(null))
                .withKeySerializer(keys).withValueSerializer(values));
    }
}
