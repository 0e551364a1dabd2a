// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.kafka.dao.mono;

import inc.yukawa.chain.base.mono.dao.MonoWriteDao;

import org.apache.kafka.clients.admin.NewTopic;
import org.springframework.kafka.core.reactive.ReactiveKafkaProducerTemplate;

import reactor.core.publisher.Mono;

public class KafkaAsyncWriteDao<K, V> implements MonoWriteDao<K, V> {
    private final ReactiveKafkaProducerTemplate<K, Object> template;
    private final NewTopic topic;

    public KafkaAsyncWriteDao(final ReactiveKafkaProducerTemplate<K, Object> template, final NewTopic topic) {
        this.template = template;
        this.topic = topic;
    }

    @Override
    public Mono<V> put(final K key, final V value) {
        return template.send(topic.name(), key, value).thenReturn(value);
    }
}
