/*
 * Contract for sending one SMS text to one recipient, completing empty on success.
 */
package inc.yukawa.chain.modules.main.service.notification;

import reactor.core.publisher.Mono;

public interface SmsSender {
    Mono<Void> send(String to, String text);
}
