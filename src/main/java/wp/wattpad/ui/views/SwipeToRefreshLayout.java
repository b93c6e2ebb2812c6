/*
 * Records the listener passed to setOnRefreshListener before handing it on, and
 * getOnRefreshListener returns that recorded one, null until set.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that tells which refresh listener it holds.
 */
public class SwipeToRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener onRefreshListener;

    public SwipeToRefreshLayout(Context context) {
        super(context);
    }

    public SwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        // Super still receives the listener, so refresh behaviour is unchanged, and passing null
        // clears the recorded one too.
        super.setOnRefreshListener(listener);
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }
}
