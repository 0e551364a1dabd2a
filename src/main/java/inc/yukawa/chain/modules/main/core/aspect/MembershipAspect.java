/*
 * Declares three edits, assign, remove and replace, for each of two payloads. Membership is one
 * group and org with a set of user ids; UserGroups is one user and org with a set of group names.
 * Every call answers with an EditResult.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.modules.main.core.domain.group.*;

import reactor.core.publisher.Mono;

public interface MembershipAspect {
    @ChainRequest
    Mono<EditResult> assign(Membership membership);

    @ChainRequest
    Mono<EditResult> remove(Membership membership);

    @ChainRequest
    Mono<EditResult> replace(Membership membership);

    @ChainRequest
    Mono<EditResult> assignUserGroups(UserGroups userGroups);

    @ChainRequest
    Mono<EditResult> removeUserGroups(UserGroups userGroups);

    @ChainRequest
    Mono<EditResult> replaceUserGroups(UserGroups userGroups);
}
