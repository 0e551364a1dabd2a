package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.result.EditResult;
import inc.yukawa.chain.base.core.domain.result.QueryResult;
import inc.yukawa.chain.modules.main.core.aspect.GroupAspect;
import inc.yukawa.chain.modules.main.core.domain.group.Group;
import inc.yukawa.chain.modules.main.core.domain.group.GroupFilter;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/groups")
public class GroupsAspectRest {
    private final GroupAspect aspect;

    public GroupsAspectRest(final GroupAspect aspect) { this.aspect = aspect; }

    @GetMapping
    public Flux<Group> findGroups(final GroupFilter filter) { return aspect.findGroups(filter); }

    @GetMapping("/query")
    public Mono<QueryResult<Group>> queryGroups(final GroupFilter filter) { return aspect.queryGroups(filter); }

    @GetMapping("/{key}")
    public Mono<Group> loadGroup(@PathVariable("key") final String key) { return aspect.loadGroup(key); }

    @PostMapping
    public Mono<EditResult> createGroup(@RequestBody final Group group) { return aspect.createGroup(group); }

    @PutMapping
    public Mono<EditResult> editGroup(@RequestBody final Group group) { return aspect.editGroup(group); }

    @DeleteMapping("/{key}")
    public Mono<EditResult> deleteGroup(@PathVariable("key") final String key) { return aspect.deleteGroup(key); }
}
