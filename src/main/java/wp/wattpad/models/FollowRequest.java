package wp.wattpad.models;

import java.util.Objects;

/**
 * A request from a user to follow the logged-in user's private profile. Requests are equal when
 * they come from the same username.
 */
public class FollowRequest {
    private final WattpadUser user;

    public FollowRequest(WattpadUser user) {
        this.user = user;
    }

    public WattpadUser getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FollowRequest && Objects.equals(user.getUsername(), ((FollowRequest) o).user.getUsername());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(user.getUsername());
    }

    @Override
    public String toString() {
        return "FollowRequest(" + user.getUsername() + ")";
    }
}
