package wp.wattpad.notifications.ui;

import wp.wattpad.models.FollowRequest;
import wp.wattpad.profile.UserFollowRequestView;

/**
 * Hands an approve or ignore on a follow-request row to the adapter's listener, with the request
 * of that row.
 */
class FollowRequestViewListener implements UserFollowRequestView.OnFollowRequestActionListener {
    private final FollowRequest request;
    private final NotificationAdapter.FollowRequestListener listener;

    FollowRequestViewListener(FollowRequest request, NotificationAdapter.FollowRequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onFollowRequestApproved(String username) {
        listener.onFollowRequestAnswered(request, true);
    }

    @Override
    public void onFollowRequestIgnored(String username) {
        listener.onFollowRequestAnswered(request, false);
    }

    @Override
    public void onFollowRequestCancelled(String username) {
    }
}
