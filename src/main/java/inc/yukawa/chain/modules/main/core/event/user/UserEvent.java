/*
 * Holds an event type with the id and username copied from a User at construction, so later
 * changes to that User leave the event unchanged.
 */
package inc.yukawa.chain.modules.main.core.event.user;

import inc.yukawa.chain.modules.main.core.domain.user.User;

public class UserEvent {
    private String type;
    private String userId;
    private String username;

    public UserEvent() {
    }

    /**
     * A null user throws NullPointerException here.
     */
    public UserEvent(final String type, final User user) {
        this.type = type;
        this.userId = user.getUserId();
        this.username = user.getUsername();
    }

    public String getType() { return type; }
    public String getUserId() { return userId; }
    public String getUsername() { return username; }
}
