// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.security.jwt.util;

import java.util.*;
import org.springframework.security.core.context.*;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import reactor.core.publisher.Mono;

public class AuthContextHelper {
    private final String groupsKey;
    private final String organisationIdsKey;
    private final String groupContextsKey;

    public AuthContextHelper(final String groupsKey, final String organisationIdsKey, final String groupContextsKey) {
        this.groupsKey = groupsKey;
        this.organisationIdsKey = organisationIdsKey;
        this.groupContextsKey = groupContextsKey;
    }

    public Mono<Map<String, Object>> authDetails() {
        return ReactiveSecurityContextHolder.getContext().mapNotNull(SecurityContext::getAuthentication)
                .filter(JwtAuthenticationToken.class::isInstance).map(a -> {
                    final Map<String, Object> d = new HashMap<>(((JwtAuthenticationToken) a).getTokenAttributes());
                    final Set<String> groups = new HashSet<>();
                    if (d.get(groupsKey) instanceof Collection<?> c) {
                        for (Object e : c) {
                            if (e instanceof String s) {
                                groups.add(s);
                            } else if (e instanceof Map<?, ?> m && m.get("groups") instanceof Collection<?> g) { // a group context
                                g.forEach(n -> groups.add(String.valueOf(n)));
                            }
                        }
                    }
                    d.put("organisationIds", d.get(organisationIdsKey));
                    d.put("groupContexts", d.get(groupContextsKey));
                    d.put("groups", groups);
                    return d;
                });
    }
}
