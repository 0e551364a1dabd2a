// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.hibernate.config;

import java.util.*;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

public class HibernateConfigBase {
    private Map<String, String> properties = new HashMap<>();

    public Map<String, String> getProperties() { return properties; }
    public void setProperties(final Map<String, String> properties) { this.properties = properties; }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(final DataSource dataSource) {
        final LocalContainerEntityManagerFactoryBean emf = new LocalContainerEntityManagerFactoryBean();
        emf.setDataSource(dataSource);
        emf.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        emf.setPackagesToScan("inc.yukawa.chain");
        emf.setJpaPropertyMap(properties);
        return emf;
    }
}
