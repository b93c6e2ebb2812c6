package wp.wattpad.social.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the notifications page: tells whether its list is at the top or still paging, and shows
 * the page's empty state after each load.
 */
public abstract class SocialFragment extends Fragment {

    /** Whether the page's list (the view with id notifications_recycler_view) shows its top. */
    protected boolean isAtTop() {
        RecyclerView list = getView() == null ? null : getView().findViewById(wp.wpbeta.R.id.notifications_recycler_view);
        return list == null || !list.canScrollVertically(-1);
    }

    /** Whether the list is being dragged or flung, so it must not be moved. */
    protected boolean isPagingActive() {
        RecyclerView list = getView() == null ? null : getView().findViewById(wp.wpbeta.R.id.notifications_recycler_view);
        return list != null && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    protected abstract void updateEmptyView();

    void updateEmptyState() {
        updateEmptyView();
    }

    /** Loads the page afresh, dropping what is cached. */
    public abstract void onRefreshRequested();

    // The notifications page and its callbacks reach the fragment's host by these short names.

    /** The context, which must be attached. */
    Context o() {
        return requireContext();
    }

    /** The activity, which must be attached. */
    FragmentActivity p() {
        return requireActivity();
    }

    /** The activity, or null when detached. */
    FragmentActivity q() {
        return getActivity();
    }

    FragmentManager s() {
        return getFragmentManager();
    }

    View C() {
        return getView();
    }
}
