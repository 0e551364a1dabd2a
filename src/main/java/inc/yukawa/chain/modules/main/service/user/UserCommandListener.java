/*
 * Kafka listener that maps the "command" header of a User message to one of the UsersAspect write
 * operations. It blocks until that operation completes.
 */
package inc.yukawa.chain.modules.main.service.user;

import inc.yukawa.chain.modules.main.core.aspect.UsersAspect;
import inc.yukawa.chain.modules.main.core.domain.user.User;

import org.slf4j.*;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.messaging.handler.annotation.Header;

import reactor.core.publisher.Mono;

public class UserCommandListener {
    private static final Logger LOG = LoggerFactory.getLogger(UserCommandListener.class);
    private final UsersAspect aspect;

    public UserCommandListener(final UsersAspect aspect) {
        this.aspect = aspect;
    }

    /**
     * For delete, the key is the userId when it is present, otherwise the username. For example,
     * {"username":"k1"} deletes key "k1". A missing or unknown header is only logged.
     */
    @KafkaListener(topics = "${chain.main.user.commandTopic}", containerFactory = "main.ListenerContainerFactory",
            groupId = "${spring.application.name}")
    public void onCommand(final User user, @Header(name = "command", required = false) final String command) {
        (switch (String.valueOf(command)) {
            case "create" -> aspect.create(user);
            case "update" -> aspect.update(user);
            case "merge" -> aspect.merge(user);
            case "put" -> aspect.put(user);
            case "delete" -> aspect.deleteByKey(user.getUserId() != null ? user.getUserId() : user.getUsername());
            default -> Mono.fromRunnable(() -> LOG.warn("Unknown user command {} skipped", command));
        }).block();
    }
}
