/*
 * Manages user-to-group membership rows in two directions: many users into one group (Membership)
 * and one user into many groups (UserGroups). Each request turns its input into Member rows,
 * writes or deletes them one at a time with concatMap, and reports through UserService.asEdit. The
 * replace methods delete existing rows missing from the requested set, then run the matching
 * assign. addMembership is the package-level entry UserService uses to store a new user's groups.
 */
package inc.yukawa.chain.modules.main.bootdb.service;

import inc.yukawa.chain.base.core.anno.ChainRequest;
import inc.yukawa.chain.base.core.anno.ChainService;
import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.hibernate.repo.JpaRepo;
import inc.yukawa.chain.base.service.InterceptedRepoAspect;
import inc.yukawa.chain.modules.main.core.aspect.MembershipAspect;
import inc.yukawa.chain.modules.main.core.domain.group.Member;
import inc.yukawa.chain.modules.main.core.domain.group.MemberFilter;
import inc.yukawa.chain.modules.main.core.domain.group.MemberPK;
import inc.yukawa.chain.modules.main.core.domain.group.Membership;
import inc.yukawa.chain.modules.main.core.domain.group.UserGroups;
import inc.yukawa.chain.security.domain.GroupContext;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service("main.MembershipAspect")
@Profile({"membership-aspect", "all-aspects", "default"})
@ChainService("Membership")
public class MembershipService extends InterceptedRepoAspect<MemberPK, Member, MemberFilter> implements MembershipAspect {

    public MembershipService(final JpaRepo<MemberPK, Member, MemberFilter> repo) {
        super(repo);
    }

    @Override
    @ChainRequest
    public Mono<EditResult> assign(final Membership membership) {
        // Only the group name is required here, while remove and replace also require orgId.
        Assert.notNull(membership.getGroupName(), "groupName");
        // A null userIds set counts as empty, so nothing is written and the reported key is "null"
        // from Objects.toString.
        final Mono<List<Member>> res = Flux.fromIterable(membership.getUserIds() != null ? membership.getUserIds() : Collections.emptySet()).map(
                u -> new Member(u, membership.getGroupName(), membership.getOrgId())).concatMap(this::put).collectList();
        return UserService.asEdit("assign", res, Objects.toString(membership.getUserIds()));
    }

    @Override
    @ChainRequest
    public Mono<EditResult> remove(final Membership membership) {
        Assert.notNull(membership.getGroupName(), "groupName");
        Assert.notNull(membership.getOrgId(), "orgId");
        final Mono<List<Member>> res = Flux.fromIterable(membership.getUserIds() != null ? membership.getUserIds() : Collections.emptySet()).map(
                u -> new Member(u, membership.getGroupName(), membership.getOrgId())).concatMap(this::delete).collectList();
        return UserService.asEdit("remove", res, Objects.toString(membership.getUserIds()));
    }

    @Override
    @ChainRequest
    public Mono<EditResult> replace(final Membership membership) {
        // userIds is required because it serves as the list to keep. For existing members {a,b,c}
        // and requested {b,d}, rows a and c are deleted, then b and d are put. An empty set
        // deletes every member of that group in that org.
        Assert.notNull(membership.getGroupName(), "groupName");
        Assert.notNull(membership.getOrgId(), "orgId");
        Assert.notNull(membership.getUserIds(), "userIds");
        final MemberFilter f = new MemberFilter();
        f.setGroupName(membership.getGroupName());
        f.setOrgId(membership.getOrgId());
        // then() subscribes to the assign chain only after all deletes have completed.
        return repo.find(f).filter(m -> !membership.getUserIds().contains(m.getUserId())).concatMap(this::delete).then(assign(membership));
    }

    @Override
    @ChainRequest
    public Mono<EditResult> assignUserGroups(@NotNull @Valid final UserGroups userGroups) {
        validate(userGroups);
        final Mono<List<Member>> res = Flux.fromIterable(userGroups.getGroupNames() != null ? userGroups.getGroupNames() : Collections.emptySet()).map(
                group -> new Member(userGroups.getUserId(), group, userGroups.getOrgId())).concatMap(this::put).collectList();
        return UserService.asEdit("assignUserGroups", res, Objects.toString(userGroups.getGroupNames()));
    }

    @Override
    @ChainRequest
    public Mono<EditResult> removeUserGroups(@NotNull @Valid final UserGroups userGroups) {
        validate(userGroups);
        final Mono<List<Member>> res = Flux.fromIterable(userGroups.getGroupNames() != null ? userGroups.getGroupNames() : Collections.emptySet()).map(
                group -> new Member(userGroups.getUserId(), group, userGroups.getOrgId())).concatMap(this::delete).collectList();
        return UserService.asEdit("removeUserGroups", res, Objects.toString(userGroups.getGroupNames()));
    }

    @Override
    @ChainRequest
    public Mono<EditResult> replaceUserGroups(@NotNull @Valid final UserGroups userGroups) {
        validate(userGroups);
        final MemberFilter f = new MemberFilter();
        f.setUserId(userGroups.getUserId());
        f.setOrgId(userGroups.getOrgId());
        // Same pattern per user: this user's rows in the org whose group is not in groupNames are
        // deleted, then each requested group is put.
        return repo.find(f).filter(m -> !userGroups.getGroupNames().contains(m.getGroupName())).concatMap(this::delete).then(assignUserGroups(userGroups));
    }

    // Shared precondition for the three UserGroups methods. Assert.notNull throws
    // IllegalArgumentException before any repository call.
    private void validate(final UserGroups userGroups) {
        Assert.notNull(userGroups.getGroupNames(), "groupNames");
        Assert.notNull(userGroups.getOrgId(), "orgId");
        Assert.notNull(userGroups.getUserId(), "userId");
    }

    // Contexts lacking groups or an orgId are skipped, and each remaining group name becomes a
    // Member for userId in that context's org. Null or empty contexts give an empty Flux, so a
    // caller's then() still completes. Rows go through repo.put directly, not through the put used
    // by assign.
    Flux<Member> addMembership(final String userId, final Set<GroupContext> contexts) {
        if (contexts != null && !contexts.isEmpty()) {
            return Flux.fromIterable(contexts)
                       .filter(c -> c.getGroups() != null && c.getOrgId() != null)
                       .flatMapIterable(c -> c.getGroups().stream().map(name -> new Member(userId, name, c.getOrgId())).collect(Collectors.toList()))
                       .concatMap(repo::put);
        } else {
            return Flux.empty();
        }
    }
}
