/*
 * Predicate over the notification adapter's items that is true only for a follow-request row
 * holding a request equal to the stored one.
 */
package wp.wattpad.notifications.ui;

import kotlin.jvm.functions.Function1;

import wp.wattpad.models.FollowRequest;

/**
 * Matches the row of the given follow request.
 */
final class FollowRequestMatcher implements Function1<NotificationAdapter.Item, Boolean> {
    private final FollowRequest request;

    FollowRequestMatcher(FollowRequest request) {
        this.request = request;
    }

    @Override
    public Boolean invoke(NotificationAdapter.Item item) {
        // The instanceof check runs first, so the cast never meets another kind of item.
        return item instanceof NotificationAdapter.Item.FollowRequestItem
                && request.equals(((NotificationAdapter.Item.FollowRequestItem) item).getRequest());
    }
}
