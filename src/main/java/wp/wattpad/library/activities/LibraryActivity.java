/*
 * Shows the library as two tab pages held in one container, each page a StoryCollectionFragment
 * found by its section name. Selecting a tab hides every page and shows the one at the tab's
 * position, so the order of the tabs array must match the order the tabs are added. The activity
 * also keeps the current action mode, ends it on any tab switch, and sets the toolbar title from
 * whichever page is visible.
 */
package wp.wattpad.library.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import wp.wattpad.library.fragments.ArchiveFragment;
import wp.wattpad.library.fragments.LibraryFragment;
import wp.wattpad.library.fragments.StoryCollectionFragment;
import wp.wattpad.ui.activities.ReadingListsActivity;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SlidingView;
import wp.wpbeta.R;

/**
 * The user's library: a tab of current reads and a tab of the archive (each a
 * {@link StoryCollectionFragment}), and the action mode their stories are selected in.
 */
public class LibraryActivity extends WattpadActivity implements SlidingView.SliderHost, TabLayout.OnTabSelectedListener {
    static final String TAG = "LibraryActivity";

    private SlidingView slider;
    private ActionMode actionMode;
    private StoryCollectionFragment[] tabs;

    public static Intent newIntent(Context context) {
        return new Intent(context, LibraryActivity.class);
    }

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity);
        // Fragments are added only on first creation, because after a recreation the fragment
        // manager already holds them. Both paths then look them up by tag below, and commitNow
        // makes them findable at once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.library_container, new LibraryFragment(), StoryCollectionFragment.Section.Library.name())
                    .add(R.id.library_container, new ArchiveFragment(), StoryCollectionFragment.Section.Archive.name())
                    .commitNow();
        }
        // Index 0 is the library page and index 1 the archive page. These indexes are the tab
        // positions the listener methods use.
        tabs = new StoryCollectionFragment[] {
                (StoryCollectionFragment) getSupportFragmentManager().findFragmentByTag(StoryCollectionFragment.Section.Library.name()),
                (StoryCollectionFragment) getSupportFragmentManager().findFragmentByTag(StoryCollectionFragment.Section.Archive.name())};
        TabLayout tabLayout = findViewById(R.id.library_tabs);
        for (StoryCollectionFragment tab : tabs) {
            // Tabs are added unselected so that no selection event fires before the listener is
            // attached.
            tabLayout.addTab(tabLayout.newTab().setText(tab.getSection().getTitleRes()), false);
        }
        tabLayout.addOnTabSelectedListener(this);
        // With no tab selected yet, selecting tab 0 here runs onTabSelected, which hides the
        // archive page and sets the first title.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A selection belongs to the page being left, so the action mode is ended before the pages
        // switch.
        if (actionMode != null) {
            actionMode.finish();
        }
        // Each transaction is committed at once so that getCurrentFragment, called through
        // refreshToolbar below, already sees the new hidden state.
        for (StoryCollectionFragment fragment : tabs) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        }
        StoryCollectionFragment current = tabs[tab.getPosition()];
        getSupportFragmentManager().beginTransaction().show(current).commitNow();
        current.onTabSelected();
        refreshToolbar();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabs[tab.getPosition()].onTabUnselected();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        tabs[tab.getPosition()].onTabReselected();
    }

    @Override
    public SlidingView getSlider() {
        // Created on first request and then kept; it wraps the tab strip.
        if (slider == null) {
            slider = new SlidingView(findViewById(R.id.library_tabs));
        }
        return slider;
    }

    public StoryCollectionFragment getCurrentFragment() {
        // Returns the first page that is not hidden. Before the first tab selection both pages are
        // shown, so the first one the manager lists wins; null comes back when none match.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoryCollectionFragment && !fragment.isHidden()) {
                return (StoryCollectionFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.library_reading_lists, Menu.NONE, R.string.library_reading_lists);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.library_reading_lists) {
            startActivity(ReadingListsActivity.newIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the action mode stories are selected in.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return startSupportActionMode(callback);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        actionMode = null;
    }

    public boolean isInActionMode() {
        return actionMode != null;
    }

    /**
     * Unselects the stories selected in the current tab.
     */
    public void clearSelection() {
        // Skipped when there is no visible page or its view is not created yet.
        if (getCurrentFragment() != null && getCurrentFragment().getView() != null) {
            getCurrentFragment().getCurrentAdapter().clearItems();
        }
    }

    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    public void refreshToolbar() {
        // Does nothing when there is no action bar or no visible page.
        if (getSupportActionBar() != null && getCurrentFragment() != null) {
            getSupportActionBar().setTitle(getCurrentFragment().getTitle());
        }
    }
}
