/*
 * Collects the eight aspect interfaces of the main module in one constant array; the private
 * constructor keeps the class from being instantiated.
 */
package inc.yukawa.chain.modules.main.core.aspect;

public final class MainModule {
    /**
     * UserAspectGeneric is not listed; UsersAspect, which extends it, stands in the array.
     */
    @SuppressWarnings("rawtypes")
    public static final Class[] ASPECTS = {
            SettingsAspect.class,
            TemplateAspect.class,
            UsersAspect.class,
            GroupAspect.class,
            MembershipAspect.class,
            PushTokenAspect.class,
            TopicSubscriptionAspect.class,
            NotificationAspect.class
    };

    private MainModule() {
    }
}
