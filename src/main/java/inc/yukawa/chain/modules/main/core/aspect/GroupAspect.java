package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.core.domain.result.QueryResult;
import inc.yukawa.chain.modules.main.core.domain.group.Group;
import inc.yukawa.chain.modules.main.core.domain.group.GroupFilter;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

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
