/*
 * Exposes group create, read, update and delete as chain requests, each handed straight to the
 * inherited JPA repository. Finds, queries and loads return the repository's Flux or Mono
 * unchanged. The three writes pass an operation name, the pending repository call and the group
 * key to UserService.asEdit, so they answer with an EditResult.
 */
package inc.yukawa.chain.modules.main.bootdb.service;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.anno.ChainService;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.core.domain.result.QueryResult;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.service.InterceptedRepoAspect;
import inc.yukawa.chain.modules.main.core.aspect.GroupAspect;
import inc.yukawa.chain.modules.main.core.domain.group.Group;
import inc.yukawa.chain.modules.main.core.domain.group.GroupFilter;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service("main.GroupAspect")
@Profile({"groups-aspect", "all-aspects", "default"})
@ChainService("Groups")
public class GroupService extends InterceptedRepoAspect<String, Group, GroupFilter> implements GroupAspect {

    public GroupService(final JpaRepo<String, Group, GroupFilter> repo) {
        super(repo);
    }

    @Override
    @ChainRequest
    public Flux<Group> findGroups(final GroupFilter filter) {
        return repo.find(filter);
    }

    @Override
    @ChainRequest
    public Mono<QueryResult<Group>> queryGroups(final GroupFilter filter) {
        return repo.query(filter);
    }

    @Override
    @ChainRequest
    public Mono<Group> loadGroup(final String key) {
        return repo.load(key);
    }

    // editGroup and createGroup both call repo.put, so they differ only in the operation name they
    // report.
    @Override
    @ChainRequest
    public Mono<EditResult> editGroup(final Group group) {
        return UserService.asEdit("editGroup", repo.put(group), group.key());
    }

    // The groupId is both the key to delete and the key reported in the EditResult.
    @Override
    @ChainRequest
    public Mono<EditResult> deleteGroup(final String groupId) {
        return UserService.asEdit("deleteGroup", repo.deleteByKey(groupId), groupId);
    }

    @Override
    @ChainRequest
    public Mono<EditResult> createGroup(final Group group) {
        return UserService.asEdit("createGroup", repo.put(group), group.key());
    }
}
