/*
 * Declares Spring beans for the JPA repositories of settings, templates, users, groups, members,
 * accounts, push tokens and topic subscriptions. Each bean method receives the shared
 * EntityManagerFactory and the Supplier<Mono<String>> bean qualified as chain.callerSupplier. It
 * passes both, together with the entity class, into a JpaRepo whose type arguments fix the key
 * type and the filter type. Only the member repository uses a composite key, MemberPK. Accounts
 * get their own AccountRepo subclass, which adds the password update.
 */
package inc.yukawa.chain.main.data.config;

import inc.yukawa.chain.base.core.domain.notification.*;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.main.data.repo.AccountRepo;
import inc.yukawa.chain.modules.main.core.domain.group.*;
import inc.yukawa.chain.modules.main.core.domain.push.*;
import inc.yukawa.chain.modules.main.core.domain.setting.*;
import inc.yukawa.chain.modules.main.core.domain.subscription.*;
import inc.yukawa.chain.modules.main.core.domain.user.*;

import jakarta.persistence.EntityManagerFactory;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;

import reactor.core.publisher.Mono;

public class RepoConfigBase {

    @Bean
    public JpaRepo<String, Setting, SettingFilter> settingRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Setting.class, caller);
    }

    @Bean
    public JpaRepo<String, Template, TemplateFilter> templateRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Template.class, caller);
    }

    @Bean
    public JpaRepo<String, User, UserFilter> userRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, User.class, caller);
    }

    @Bean
    public JpaRepo<String, Group, GroupFilter> groupRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Group.class, caller);
    }

    @Bean
    public JpaRepo<MemberPK, Member, MemberFilter> memberRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, Member.class, caller);
    }

    /**
     * Built through its own constructor, which supplies AccountEntity.class itself, so only the
     * factory and caller are passed.
     */
    @Bean
    public AccountRepo accountRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new AccountRepo(emf, caller);
    }

    @Bean
    public JpaRepo<String, PushToken, PushTokenFilter> pushTokenRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, PushToken.class, caller);
    }

    @Bean
    public JpaRepo<String, TopicSubscription, TopicSubscriptionFilter> topicSubscriptionRepo(final EntityManagerFactory emf,
            @Qualifier("chain.callerSupplier") final Supplier<Mono<String>> caller) {
        return new JpaRepo<>(emf, TopicSubscription.class, caller);
    }
}
