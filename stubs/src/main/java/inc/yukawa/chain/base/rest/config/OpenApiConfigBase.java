// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.rest.config;

import io.swagger.v3.oas.models.*;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.security.*;

public class OpenApiConfigBase {
    private static final String BEARER = "bearer-jwt";

    public OpenAPI baseOpenAPI() {
        return new OpenAPI()
                .info(new Info().title("Main Module"))
                .components(new Components().addSecuritySchemes(BEARER, new SecurityScheme()
                        .type(SecurityScheme.Type.HTTP).scheme("bearer").bearerFormat("JWT")))
                .addSecurityItem(new SecurityRequirement().addList(BEARER));
    }
}
