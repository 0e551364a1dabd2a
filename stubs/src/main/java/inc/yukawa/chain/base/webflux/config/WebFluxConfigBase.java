// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.webflux.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;

public class WebFluxConfigBase {
    @Autowired
    protected ObjectMapper objectMapper;
}
