/*
 * Shows the user's reading lists as a library tab. The options-menu edit item goes to
 * EditReadingListsClickListener, and addMenuCallback starts the edit action mode run by
 * ReadingListMenuCallback. The listener comes from the hosting context when it implements
 * Listener, and it also serves as the adapter callbacks. The three LibraryTab hooks do nothing.
 */
package wp.wattpad.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import wp.wattpad.AppState;
import wp.wattpad.library.LibraryTab;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.activities.base.BaseReadingListsFragment;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

public class ReadingListCollectionFragment extends BaseReadingListsFragment implements LibraryTab {
    /**
     * Null whenever the attached context does not implement Listener. ReadingListMenuCallback
     * reads this field directly and checks it for null.
     */
    ReadingListCollectionFragment.Listener listener;

    public interface Listener extends BaseReadingListsFragment.AdapterCallbacks {
        void onEditModeChanged(boolean editing, ActionMode mode);

        void onAddReadingListClicked();
    }

    @Override
    public BaseReadingListsFragment.AdapterCallbacks createAdapterCallbacks() {
        // Returns the listener, which may be null.
        return getListener();
    }

    public static ReadingListCollectionFragment newInstance(WattpadUser user) {
        // Sets the user argument under "arg_user"; a fragment built with the bare constructor has
        // no arguments.
        ReadingListCollectionFragment fragment = new ReadingListCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReadingListCollectionFragment.Listener) {
            this.listener = (ReadingListCollectionFragment.Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach(), so no callback reaches the old context afterwards.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppState.getAppComponent().viewStyleManager().applyStyle(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reading_list_collection_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.edit);
        // The edit item's click listener receives both this fragment and the item itself.
        menuItem.setOnMenuItemClickListener(new EditReadingListsClickListener(this, menuItem));
    }

    public ReadingListCollectionFragment.Listener getListener() {
        return this.listener;
    }

    public void addMenuCallback() {
        WattpadActivity activity = (WattpadActivity) getActivity();
        // Does nothing when getActivity() is null.
        if (activity != null) {
            activity.startSupportActionMode(new ReadingListMenuCallback(this));
        }
    }

    @Override
    public void onTabReselected() {
    }

    @Override
    public void onTabUnselected() {
    }

    @Override
    public void onTabSelected() {
    }
}
