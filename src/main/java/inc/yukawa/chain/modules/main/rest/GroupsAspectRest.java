/*
 * Exposes GroupAspect under /groups: each handler passes its input straight to the aspect and
 * returns the reactive result unchanged. Query parameters bind into GroupFilter, the key comes
 * from the path, and create and edit read a Group from the JSON body.
 */
package inc.yukawa.chain.modules.main.rest;

import inc.yukawa.chain.base.core.domain.result.*;
import inc.yukawa.chain.modules.main.core.aspect.GroupAspect;
import inc.yukawa.chain.modules.main.core.domain.group.*;

import org.springframework.web.bind.annotation.*;

import reactor.core.publisher.*;

@RestController
@RequestMapping("/groups")
public class GroupsAspectRest {
    private final GroupAspect aspect;

    public GroupsAspectRest(final GroupAspect aspect) { this.aspect = aspect; }

    @GetMapping
    public Flux<Group> findGroups(final GroupFilter filter) { return aspect.findGroups(filter); }

    /**
     * /query answers with one QueryResult wrapper instead of a stream of groups.
     */
    @GetMapping("/query")
    public Mono<QueryResult<Group>> queryGroups(final GroupFilter filter) { return aspect.queryGroups(filter); }

    @GetMapping("/{key}")
    public Mono<Group> loadGroup(@PathVariable("key") final String key) { return aspect.loadGroup(key); }

    @PostMapping
    public Mono<EditResult> createGroup(@RequestBody final Group group) { return aspect.createGroup(group); }

    /**
     * PUT has no key in the path; the group to edit is named by the body's name.
     */
    @PutMapping
    public Mono<EditResult> editGroup(@RequestBody final Group group) { return aspect.editGroup(group); }

    @DeleteMapping("/{key}")
    public Mono<EditResult> deleteGroup(@PathVariable("key") final String key) { return aspect.deleteGroup(key); }
}
