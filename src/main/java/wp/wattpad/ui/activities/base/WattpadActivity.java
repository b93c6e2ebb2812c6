package wp.wattpad.ui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.account.AccountManager;

/**
 * The base of the app's screens: it holds the login state and the account, finds the content view
 * and its coordinator layout (where snackbars go), and opens the top-level screens.
 */
public class WattpadActivity extends AppCompatActivity {
    protected final String logTag = getClass().getSimpleName();
    protected LoginUtils loginState;
    protected AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginState = AppState.getAppComponent().loginState();
        accountManager = AppState.getAppComponent().accountManager();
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
     * Opens a top-level screen without a transition animation.
     */
    public void startTabActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
