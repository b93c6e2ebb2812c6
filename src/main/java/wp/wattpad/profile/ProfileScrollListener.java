/*
 * Links the profile layout's scroll position to the header divider's opacity and to the
 * pull-to-refresh control.
 */
package wp.wattpad.profile;

import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

class ProfileScrollListener implements ProfileFrameLayout.ScrollListener {
    final ProfileActivity activity;

    ProfileScrollListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int left, float verticalOffset, float distanceToTop) {
        int maxScrollDistance = this.activity.findView(R.id.header).getHeight() - this.activity.getHeaderLayout().getOffset();
        // The absolute value makes the sign of distanceToTop irrelevant, and the max with 0 stops
        // the header offset and status bar from producing a negative distance.
        float scrolledDistance = Math.max(0.0f, Math.abs(distanceToTop) - this.activity.getHeaderLayout().getOffset() - UiHelper.getStatusBarHeight(this.activity));
        // Example: with a 600 px header, offset 100, status bar 50 and distanceToTop −350, the
        // maximum is 500 and the scrolled distance 200, so alpha is (1 − 200/500) × 255 = 153. A
        // header no taller than its offset gives a maximum of zero; the 0/0 quotient is then NaN,
        // which casts to 0.
        float maxScroll = maxScrollDistance;
        // The divider fades out as the header scrolls away
        int alpha = (int) ((1.0f - Math.min(scrolledDistance, maxScroll) / maxScroll) * 255.0f);
        this.activity.setDividerAlpha(alpha);
    }

    @Override
    public void onScrollStateChanged(ProfileFrameLayout.ScrollState scrollState) {
        // At the bottom the divider is hidden and swipe-to-refresh is enabled; at the top the
        // divider is fully opaque and refresh is disabled. Other states leave both unchanged.
        if (scrollState == ProfileFrameLayout.ScrollState.BOTTOM) {
            this.activity.setDividerAlpha(0);
            this.activity.getSwipeRefreshLayout().setEnabled(true);
        } else if (scrollState == ProfileFrameLayout.ScrollState.TOP) {
            this.activity.setDividerAlpha(255);
            this.activity.getSwipeRefreshLayout().setEnabled(false);
        }
    }
}
