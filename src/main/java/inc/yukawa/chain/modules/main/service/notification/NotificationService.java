/*
 * Routes one Notification to one of four optional senders, chosen by its channel. For
 * WHATSAPP_TEMPLATE, the template name, language and params go unchanged to the WhatsApp client.
 * For every other channel, the template is first rendered to plain text through
 * RepoTemplateResolver with the shared Thymeleaf engine, and that text is handed to the sender.
 * The caller gets an EditResult only after the send completes, and any render or send failure
 * reaches the caller as an error signal.
 */
package inc.yukawa.chain.modules.main.service.notification;

import inc.yukawa.chain.base.core.anno.ChainService;
import inc.yukawa.chain.base.core.domain.notification.Notification;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.aspect.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.thymeleaf.TemplateEngine;

import reactor.core.publisher.Mono;

@Service("main.NotificationAspect")
@ChainService("Notifications")
public class NotificationService implements NotificationAspect {
    private final TemplateEngine engine;
    private final SmsSender sms;
    private final WhatsAppClient whatsApp;
    private final PushTokenAspect push;
    private final TopicSubscriptionAspect topics;

    // A sender is null when its switch is off or its config is absent.
    public NotificationService(final TemplateEngine engine, @Autowired(required = false) final SmsSender sms,
            @Autowired(required = false) final WhatsAppClient whatsApp, @Autowired(required = false) final PushTokenAspect push,
            @Autowired(required = false) final TopicSubscriptionAspect topics) {
        this.engine = engine;
        this.sms = sms;
        this.whatsApp = whatsApp;
        this.push = push;
        this.topics = topics;
    }

    @Override
    public Mono<EditResult> send(final Notification n) {
        final Notification.Channel ch = n.getChannel();
        final String to = n.getTo();
        // The switch resolves the sender only to check that it is present. A null channel and a
        // channel whose sender bean is absent both end in the same error Mono, which is returned,
        // not thrown. For example, PUSH with no PushTokenAspect bean gives "No sender for channel
        // PUSH".
        if ((ch == null ? null : switch (ch) {
            case SMS -> sms;
            case WHATSAPP, WHATSAPP_TEMPLATE -> whatsApp;
            case PUSH -> push;
            case TOPIC -> topics;
        }) == null) {
            return Mono.error(new IllegalArgumentException("No sender for channel " + ch));
        }
        // The template variant renders nothing locally, so n.getLang() is passed on as a message
        // field rather than used to pick a repository template.
        return (ch == Notification.Channel.WHATSAPP_TEMPLATE
                ? whatsApp.sendTemplate(to, n.getTemplate(), n.getLang(), n.getParams())
                : RepoTemplateResolver.render(engine, n.getTemplate(), n.getLang(), n.getParams()).flatMap(text -> switch (ch) {
                    case SMS -> sms.send(to, text);
                    case WHATSAPP -> whatsApp.sendText(to, text);
                    case PUSH -> push.push(to, text);
                    // Only TOPIC reaches this branch, because WHATSAPP_TEMPLATE was taken by the
                    // outer condition.
                    default -> topics.push(to, text);
                })).then(Mono.fromCallable(() -> new EditResult("send", Notification.class, to)));
    }
}
