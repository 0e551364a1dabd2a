/*
 * Binds the spring.jpa properties onto the inherited Hibernate configuration, so the base setup
 * uses this application's JPA settings.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import inc.yukawa.chain.base.hibernate.config.HibernateConfigBase;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "spring.jpa")
public class HibernateConfig extends HibernateConfigBase {
}
