package wp.wattpad.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wpbeta.R;

/**
 * A tab of the profile screen. It keeps the shown user and whether that user is the logged-in one,
 * and hides its content behind a notice when the profile is private and not followed.
 */
public abstract class ProfileTabFragment extends Fragment {

    public enum TabType {
        About, Activity, Conversations
    }

    WattpadUser user;
    boolean isCurrentUser;
    InfiniteScrollingListView listView;

    public abstract TabType getTabType();

    /**
     * The profile's user was loaded again.
     */
    public void updateUser(WattpadUser user) {
        this.user = user;
    }

    /** Pull to refresh reached this tab. */
    public void onRefresh() {
    }

    /** True while the tab's list can still scroll up, so pull to refresh must wait. */
    public boolean canChildScrollUp() {
        return false;
    }

    public void scrollToMessage(String messageId) {
    }

    /**
     * The notice shown instead of the tab when the user's profile is private and the viewer
     * neither owns nor follows it; null when the tab may show.
     */
    View getRestrictedView(View view, WattpadUser user) {
        if (isCurrentUser || !user.isPrivate() || user.isFollowing()) {
            return null;
        }
        TextView notice = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.profile_private_notice, null);
        notice.setText(getString(R.string.profile_private_notice, user.getUsername()));
        return notice;
    }
}
