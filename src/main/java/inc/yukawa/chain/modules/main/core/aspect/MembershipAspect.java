package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.domain.group.*;

import reactor.core.publisher.Mono;

/** Group members per org: by group (Membership) or by user (UserGroups). */
public interface MembershipAspect {
    @ChainRequest
    Mono<EditResult> assign(Membership membership);

    @ChainRequest
    Mono<EditResult> remove(Membership membership);

    /** Leaves exactly the given users in the group. */
    @ChainRequest
    Mono<EditResult> replace(Membership membership);

    @ChainRequest
    Mono<EditResult> assignUserGroups(UserGroups userGroups);

    @ChainRequest
    Mono<EditResult> removeUserGroups(UserGroups userGroups);

    /** Leaves the user in exactly the given groups. */
    @ChainRequest
    Mono<EditResult> replaceUserGroups(UserGroups userGroups);
}
