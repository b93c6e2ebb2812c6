package wp.wattpad.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The profile's header above its tabs. Scrolling a tab's list scrolls the header away, leaving the
 * content at the TOP of the screen, or back, leaving the content at the BOTTOM of the whole
 * header; the scroll listener hears of each offset and of each end reached.
 */
public class ProfileFrameLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    /** Where the content is laid out: at the top, the header scrolled away, or below the header. */
    public enum ContentPosition {
        TOP, BOTTOM
    }

    public enum ScrollState {
        TOP, MIDDLE, BOTTOM
    }

    public interface ScrollListener {
        void onScrolled(int left, float verticalOffset, float distanceToTop);

        void onScrollStateChanged(ScrollState scrollState);
    }

    private ScrollListener scrollListener;
    private ScrollState scrollState;

    public ProfileFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setContentLayoutPosition(ContentPosition position) {
        setExpanded(position == ContentPosition.BOTTOM, false);
    }

    /** The height of the header that stays on screen when it is scrolled away. */
    public int getOffset() {
        return getMinimumHeight();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrolled(0, verticalOffset, verticalOffset);
        ScrollState state = verticalOffset == 0 ? ScrollState.BOTTOM
                : -verticalOffset >= getTotalScrollRange() ? ScrollState.TOP : ScrollState.MIDDLE;
        if (state != scrollState) {
            scrollState = state;
            scrollListener.onScrollStateChanged(state);
        }
    }
}
