package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wp.wpbeta.R;

/**
 * The row of buttons that opens the top-level screens. The row is the tab chooser: it can be
 * hidden and shown again, and each click tells the listener whether it was visible.
 */
public class TabNavigationBar extends LinearLayout {

    /** The bar's buttons, each with the view id it has in the bar's layout. */
    public enum ButtonType {
        DISCOVER(R.id.tab_discover),
        LIBRARY(R.id.tab_library),
        CREATE(R.id.tab_create),
        UPDATES(R.id.tab_updates),
        PROFILE(R.id.tab_profile);

        final int viewId;

        ButtonType(int viewId) {
            this.viewId = viewId;
        }
    }

    public interface OnButtonClickListener {
        void onTabNavigationBarButtonClicked(ButtonType button, boolean chooserVisible);
    }

    private OnButtonClickListener listener;

    public TabNavigationBar(Context context) {
        this(context, null);
    }

    public TabNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.tab_navigation_bar_background);
        LayoutInflater.from(context).inflate(R.layout.tab_navigation_bar, this, true);
        for (ButtonType type : ButtonType.values()) {
            findViewById(type.viewId).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabNavigationBarButtonClicked(type, isChooserVisible());
                }
            });
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public boolean isChooserVisible() {
        return getVisibility() == VISIBLE;
    }

    public void showChooser() {
        setVisibility(VISIBLE);
    }

    public void hideChooser() {
        setVisibility(GONE);
    }
}
