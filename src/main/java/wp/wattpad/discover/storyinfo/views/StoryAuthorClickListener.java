/*
 * Handles a tap on a story's author in the metadata view. It logs the tap and then requires a
 * network connection. Offline, it only shows a long error snackbar. Online, it opens the author's
 * profile by username and sends a click event carrying the story id and the username.
 */
package wp.wattpad.discover.storyinfo.views;

import android.content.Intent;
import android.view.View;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.EventParameter;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

final class StoryAuthorClickListener implements View.OnClickListener {
    final StoryInfoMetadataView view;
    final Story story;

    StoryAuthorClickListener(StoryInfoMetadataView view, Story story) {
        this.view = view;
        this.story = story;
    }

    @Override
    public final void onClick(View clickedView) {
        Logger.info(StoryInfoMetadataLog.getTag(), LogCategory.USER_INTERACTION, "User clicked on author " + this.story.getUsername());
        if (!this.view.getNetworkUtils().isConnected()) {
            SnackbarUtils.showLongSnackbar(this.view.getContext(), R.string.webview_error_message);
        } else {
            // The profile screen gets only the username extra; the story id is used only in the
            // analytics event.
            Intent intent = new Intent(this.view.getContext(), ProfileActivity.class).putExtra("INTENT_PROFILE_USERNAME", this.story.getUsername());
            this.view.getContext().startActivity(intent);
            this.view.getAnalyticsManager().sendEvent("story_details", "author", null, "click", new EventParameter("storyid", this.story.getId()), new EventParameter("username", this.story.getUsername()));
        }
    }
}
