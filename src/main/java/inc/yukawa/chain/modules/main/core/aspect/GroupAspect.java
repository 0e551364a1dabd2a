/*
 * Declares the reactive group operations: filtered find as a Flux or a QueryResult, load by key,
 * and create, edit and delete, each answered with an EditResult. GroupsAspectRest maps every
 * method to a route.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.result.*;
import inc.yukawa.chain.modules.main.core.domain.group.*;

import reactor.core.publisher.*;

public interface GroupAspect {
    @ChainRequest
    Flux<Group> findGroups(GroupFilter filter);

    @ChainRequest
    Mono<QueryResult<Group>> queryGroups(GroupFilter filter);

    @ChainRequest
    Mono<Group> loadGroup(String key);

    @ChainRequest
    Mono<EditResult> createGroup(Group group);

    @ChainRequest
    Mono<EditResult> editGroup(Group group);

    @ChainRequest
    Mono<EditResult> deleteGroup(String key);
}
