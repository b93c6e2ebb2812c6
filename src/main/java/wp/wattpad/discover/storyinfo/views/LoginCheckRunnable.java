/*
 * Runs when an action is refused because the user is not logged in. If the story it concerns is
 * still the one the carousel shows, it may undo the pending action and then shows a not-logged-in
 * snackbar.
 */
package wp.wattpad.discover.storyinfo.views;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class LoginCheckRunnable implements Runnable {
    final boolean skipRevert;
    final StoryInfoActionCallback callback;

    LoginCheckRunnable(StoryInfoActionCallback callback, boolean skipRevert) {
        this.callback = callback;
        this.skipRevert = skipRevert;
    }

    @Override
    public void run() {
        // With no carousel, nothing is reverted or shown.
        if (this.callback.storyInfoView.storyCarousel != null) {
            String displayedStoryId = this.callback.storyInfoView.storyCarousel.getDisplayedStoryId();
            // Only react while the affected story is still the one on screen
            if (displayedStoryId != null && displayedStoryId.equals(this.callback.storyInfoView.story.getId())) {
                // With skipRevert true, the pending action stays as it is and only the snackbar
                // appears.
                if (!this.skipRevert) {
                    StoryInfoView.revertPendingAction(this.callback.storyInfoView);
                }

                SnackbarUtils.showSnackbar(this.callback.storyInfoView.getContext(), R.string.not_logged_in);
            }
        }
    }
}
