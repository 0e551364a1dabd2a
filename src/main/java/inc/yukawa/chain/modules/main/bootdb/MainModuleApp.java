/*
 * Boots the main module's Spring application as a reactive WebFlux service, with component
 * scanning covering its config and service sub-packages.
 */
package inc.yukawa.chain.modules.main.bootdb;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.PropertySource;
import org.springframework.web.reactive.config.EnableWebFlux;

/**
 * release.properties is optional: when the file is missing from the classpath, startup continues
 * without its values.
 */
@SpringBootApplication
@ComponentScan(basePackages = {
        "inc.yukawa.chain.modules.main.bootdb.config",
        "inc.yukawa.chain.modules.main.bootdb.service"
})
@EnableWebFlux
@PropertySource(value = "classpath:release.properties", ignoreResourceNotFound = true)
public class MainModuleApp {

    public static void main(String[] args) {
        SpringApplication.run(MainModuleApp.class, args);
    }
}
