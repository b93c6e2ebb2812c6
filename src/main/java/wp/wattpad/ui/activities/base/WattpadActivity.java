package wp.wattpad.ui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.MyStoriesActivity;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.ui.activities.settings.RootPreferencesActivity;
import wp.wattpad.ui.views.TabNavigationBar;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * The base of the app's screens: it holds the login state and the account, finds the content view
 * and its coordinator layout (where snackbars go), and opens the top-level screens. Top-level
 * screens show the tab bar at the bottom and a Settings menu item.
 */
public class WattpadActivity extends AppCompatActivity {
    protected final String logTag = getClass().getSimpleName();
    protected LoginUtils loginState;
    protected AccountManager accountManager;
    private TabNavigationBar tabNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginState = AppState.getAppComponent().loginState();
        accountManager = AppState.getAppComponent().accountManager();
    }

    /**
     * Adds the tab bar at the bottom of a top-level screen, once the content is set; the content
     * ends above the bar, so none of it lies under the bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View contentView = getContentView();
        if (getActivityType() != ActivityType.MAIN || contentView == null) {
            return;
        }
        int height = getResources().getDimensionPixelSize(R.dimen.tab_navigation_bar_height);
        tabNavigationBar = new TabNavigationBar(this);
        tabNavigationBar.setId(R.id.tab_navigation_bar);
        tabNavigationBar.setOnButtonClickListener(new TabNavigationListener(this));
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentParams.bottomMargin = height;
        contentView.setLayoutParams(contentParams);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(tabNavigationBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTabs();
    }

    /** Every launch from a screen starts the launch-time measurement of the screen it opens. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        AppState.getAppComponent().launchTimeTracker().onLaunchIntent(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Shows the tab chooser again on a screen that has the tab bar.
     */
    public void refreshTabs() {
        if (tabNavigationBar != null) {
            tabNavigationBar.showChooser();
        }
    }

    public void closeTabChooser() {
        if (tabNavigationBar != null) {
            tabNavigationBar.hideChooser();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActivityType() == ActivityType.MAIN) {
            menu.add(Menu.NONE, R.id.menu_settings, Menu.CATEGORY_SECONDARY, R.string.menu_settings);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, RootPreferencesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public int getActivityType() {
        return ActivityType.STANDARD;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * The root of the layout set with setContentView, or null before one is set.
     */
    public View getContentView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /**
     * The content view when it is a coordinator layout; otherwise null.
     */
    public CoordinatorLayout getCoordinatorLayout() {
        View contentView = getContentView();
        return contentView instanceof CoordinatorLayout ? (CoordinatorLayout) contentView : null;
    }

    /**
     * True while the screen is neither finishing nor destroyed, so views may still be changed.
     */
    public boolean isActivityStateValid() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Called when the screen's first content has loaded.
     */
    public void onContentLoaded() {
        reportFullyDrawn();
    }

    public Intent getDiscoverIntent() {
        return BaseDiscoverActivity.newIntent(this);
    }

    /**
     * The create tab: the user's own stories.
     */
    public void openCreateTab() {
        startTabActivity(MyStoriesActivity.newIntent(this));
    }

    /**
     * Opens a top-level screen without a transition animation.
     */
    public void startTabActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
