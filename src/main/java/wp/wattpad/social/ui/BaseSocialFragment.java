package wp.wattpad.social.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

/**
 * Base of the social hub's list pages (news feed, inbox): tells whether the page is the one shown
 * and whether its list is scrolled to the top; a page shows its own empty state and retries its
 * own load.
 */
public abstract class BaseSocialFragment extends Fragment {

    /** Whether this page is the one its host shows. */
    public boolean isFragmentVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    /** Whether the page's list shows its first row at the top, or has no rows. */
    protected boolean isListAtTop() {
        AbsListView list = findList(getView());
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    protected abstract void showEmptyState();

    /** Loads the page again after a failure; pages with nothing to retry keep this. */
    public void onRetry() {
    }
}
