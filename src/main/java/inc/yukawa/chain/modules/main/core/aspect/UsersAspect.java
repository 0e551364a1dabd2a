/*
 * Binds the generic user operations to User and UserFilter; MainModule lists this interface among
 * its aspects.
 */
package inc.yukawa.chain.modules.main.core.aspect;

import inc.yukawa.chain.modules.main.core.domain.user.*;

public interface UsersAspect extends UserAspectGeneric<User, UserFilter> {
}
