/*
 * Builds the SMPP SMS sender when the SMS provider property equals smpp and a notification,
 * all-aspects or default profile is active. The bind settings are injected from properties and
 * combined into a jsmpp BindParameter by bindParameter(), which is handed to the sender's
 * constructor. A separate enabled flag is false unless set, and it can still switch the
 * integration off after the provider has been chosen.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.modules.main.service.notification.SmppSmsSender;

import org.jsmpp.bean.BindType;
import org.jsmpp.bean.InterfaceVersion;
import org.jsmpp.bean.NumberingPlanIndicator;
import org.jsmpp.bean.TypeOfNumber;
import org.jsmpp.session.BindParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@ConditionalOnProperty(prefix = "chain.main.sms", name = "provider", havingValue = "smpp")
@Profile({"notification-aspect", "all-aspects", "default"})
public class SmppSmsConfig {
    private static final Logger LOG = LoggerFactory.getLogger(SmppSmsConfig.class);

    @Value("${chain.main.sms.smpp.enabled:false}")
    private boolean enabled;

    // Parsed by enum name. The default BIND_TX binds as a transmitter only, so the session can
    // submit messages but not receive them.
    @Value("${chain.main.sms.smpp.bind.bindType:BIND_TX}")
    private BindType bindType;

    // The #{null} default injects null instead of an empty string when the property is absent. The
    // password, systemType and addressRange fields follow the same rule.
    @Value("${chain.main.sms.smpp.bind.systemId:#{null}}")
    private String systemId;

    @Value("${chain.main.sms.smpp.bind.password:#{null}}")
    private String password;

    @Value("${chain.main.sms.smpp.bind.systemType:#{null}}")
    private String systemType;

    @Value("${chain.main.sms.smpp.bind.addrTon:UNKNOWN}")
    private TypeOfNumber addrTon;

    @Value("${chain.main.sms.smpp.bind.addrNpi:UNKNOWN}")
    private NumberingPlanIndicator addrNpi;

    @Value("${chain.main.sms.smpp.bind.addressRange:#{null}}")
    private String addressRange;

    @Value("${chain.main.sms.smpp.bind.interfaceVersion:IF_50}")
    private InterfaceVersion interfaceVersion;
    

    @Bean
    public SmppSmsSender smppClientService() {
        // Returning null makes Spring register a null bean, so no sender exists while the flag is
        // off, even though this configuration is active.
        if(!enabled) {
            LOG.info("SMPP SMS integration is disabled");
            return null;
        }
        return new SmppSmsSender(bindParameter());
    }

    private BindParameter bindParameter() {
        return new BindParameter(
                bindType,
                systemId,
                password,
                systemType,
                addrTon,
                addrNpi,
                addressRange,
                interfaceVersion);
    }
}
