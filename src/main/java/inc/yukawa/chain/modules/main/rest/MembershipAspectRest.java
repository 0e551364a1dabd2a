/*
 * Exposes MembershipAspect under /membership: each route passes its JSON body straight to the
 * matching aspect method and returns that EditResult. Plain routes take a Membership for one
 * group, and routes under /membership/user take UserGroups for one user.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.aspect.MembershipAspect;
import inc.yukawa.chain.modules.main.core.domain.group.*;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/membership")
public class MembershipAspectRest {
    private final MembershipAspect aspect;

    public MembershipAspectRest(final MembershipAspect aspect) { this.aspect = aspect; }

    /**
     * Assign and remove are both POST and differ only by path; replace alone uses PUT.
     */
    @PostMapping("/assign")
    public Mono<EditResult> assign(@RequestBody final Membership membership) { return aspect.assign(membership); }

    @PostMapping("/remove")
    public Mono<EditResult> remove(@RequestBody final Membership membership) { return aspect.remove(membership); }

    @PutMapping("/replace")
    public Mono<EditResult> replace(@RequestBody final Membership membership) { return aspect.replace(membership); }

    /**
     * The user routes repeat the same verb layout as the group routes, switching the payload to
     * UserGroups.
     */
    @PostMapping("/user/assign")
    public Mono<EditResult> assignUserGroups(@RequestBody final UserGroups userGroups) {
        return aspect.assignUserGroups(userGroups);
    }

    @PostMapping("/user/remove")
    public Mono<EditResult> removeUserGroups(@RequestBody final UserGroups userGroups) {
        return aspect.removeUserGroups(userGroups);
    }

    @PutMapping("/user/replace")
    public Mono<EditResult> replaceUserGroups(@RequestBody final UserGroups userGroups) {
        return aspect.replaceUserGroups(userGroups);
    }
}
