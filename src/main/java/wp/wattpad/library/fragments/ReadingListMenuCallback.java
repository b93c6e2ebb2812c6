/*
 * Runs the edit mode for reading lists. Creating the mode inflates its menu and shows the
 * adapter's handles. Preparing it sets the title and reports edit mode on to the listener.
 * Destroying it hides the handles and reports edit mode off. The add item is forwarded to the
 * listener.
 */
package wp.wattpad.library.fragments;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.adapters.ReadingListManagementAdapter;
import wp.wpbeta.R;

class ReadingListMenuCallback implements ActionMode.Callback {
    final ReadingListCollectionFragment fragment;

    ReadingListMenuCallback(ReadingListCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.reading_list_management_menu, menu);
        ReadingListManagementAdapter adapter = this.fragment.getAdapter();
        if (adapter != null) {
            adapter.setShowHandle(true);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        WattpadActivity activity = (WattpadActivity) this.fragment.getActivity();
        // Without an activity or a listener, the title is not set and onEditModeChanged(true) is
        // not sent.
        if (activity == null || this.fragment.listener == null) {
            return false;
        }
        mode.setTitle(activity.getString(R.string.edit_reading_lists));
        this.fragment.listener.onEditModeChanged(true, mode);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Other items, or a missing listener, return false so the click is not consumed.
        if (item.getItemId() != R.id.add || this.fragment.listener == null) {
            return false;
        }
        this.fragment.listener.onAddReadingListClicked();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Handles are hidden even when the listener is null, so the adapter always leaves the
        // handle view.
        ReadingListManagementAdapter adapter = this.fragment.getAdapter();
        if (adapter != null) {
            adapter.setShowHandle(false);
        }
        if (this.fragment.listener != null) {
            this.fragment.listener.onEditModeChanged(false, mode);
        }
    }
}
