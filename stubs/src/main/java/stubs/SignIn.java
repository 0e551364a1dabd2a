// Sign-in service stand-in: prints a JWT for "userId username [group...]" signed with chain.security.jwt.* (application.yml, -D overrides).
package stubs;

import inc.yukawa.chain.security.jwt.config.JwtSettings;
import inc.yukawa.chain.security.jwt.token.json.JsonWebTokenFactory;
import java.util.*;
import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.boot.convert.DurationStyle;
import org.springframework.core.env.*;
import org.springframework.core.io.ClassPathResource;

public final class SignIn {

    public static void main(final String[] args) {
        final YamlPropertiesFactoryBean yml = new YamlPropertiesFactoryBean();
        yml.setResources(new ClassPathResource("application.yml"));
        final StandardEnvironment env = new StandardEnvironment(); // system properties first, then the yml
        env.getPropertySources().addLast(new PropertiesPropertySource("yml", yml.getObject()));
        final JwtSettings s = new JwtSettings();
        s.setSecret(env.getProperty("chain.security.jwt.secret"));
        s.setIssuer(env.getProperty("chain.security.jwt.issuer"));
        Optional.ofNullable(env.getProperty("chain.security.jwt.expiration")).map(DurationStyle::detectAndParse).ifPresent(s::setExpiration);
        final List<String> groups = Arrays.asList(args).subList(2, args.length);
        System.out.println(new JsonWebTokenFactory(s, null).create(args[1],
                Map.of("userId", args[0], "groupContexts", List.of(Map.of("groups", groups)))));
    }
}
