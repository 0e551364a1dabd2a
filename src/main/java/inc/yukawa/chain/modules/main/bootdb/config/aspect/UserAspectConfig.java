/*
 * Sets up user, group and membership endpoints, each under its own profile or the shared
 * all-aspects and default profiles. This lets a deployment enable them separately, while the
 * configuration itself always loads. Groups and memberships get REST adapters built from their
 * aspect beans. Users get an Excel converter plus a nested controller that adds a lookup by
 * username to UserAspectRestBase.
 */
package inc.yukawa.chain.modules.main.bootdb.config.aspect;

import inc.yukawa.chain.modules.main.core.aspect.GroupAspect;
import inc.yukawa.chain.modules.main.core.aspect.MembershipAspect;
import inc.yukawa.chain.modules.main.core.aspect.UserAspectGeneric;
import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.modules.main.core.domain.user.UserFilter;
import inc.yukawa.chain.modules.main.rest.GroupsAspectRest;
import inc.yukawa.chain.modules.main.rest.MembershipAspectRest;
import inc.yukawa.chain.modules.main.rest.UserAspectRestBase;
import inc.yukawa.chain.modules.main.service.excel.ExcelConverter;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.constraints.NotNull;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@Configuration
public class UserAspectConfig {
	@Bean("main.excelConverter")
	@Profile({"users-aspect", "all-aspects", "default"})
	public ExcelConverter excelConverter() {
		return new ExcelConverter();
	}

	@RestController
	@Profile({"users-aspect", "all-aspects", "default"})
	public static class UserAspectRest extends UserAspectRestBase<User, UserFilter> {

		public UserAspectRest(final UserAspectGeneric<User, UserFilter> service) {
			super(service);
		}

		// The path is relative to any mapping that UserAspectRestBase declares. For example, /u1
		// builds UserFilter("u1") and returns the Mono produced by service.loadUser.
		@GetMapping("/{username}")
		@Operation(summary = "loadUser")
		public Mono<User> loadUser(@PathVariable("username") @NotNull final String username) {
			return service.loadUser(new UserFilter(username));
		}
	}

	@Bean
	@Profile({"groups-aspect", "all-aspects", "default"})
	public GroupsAspectRest groupsAspectRest(final GroupAspect aspect) {
		return new GroupsAspectRest(aspect);
	}

	@Bean
	@Profile({"membership-aspect", "all-aspects", "default"})
	public MembershipAspectRest membershipAspectRest(final MembershipAspect aspect) {
		return new MembershipAspectRest(aspect);
	}
}
