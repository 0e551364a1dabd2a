package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.modules.main.core.domain.user.User;
import inc.yukawa.chain.modules.main.core.domain.user.UserFilter;

public interface UsersAspect extends UserAspectGeneric<User, UserFilter> {
}
