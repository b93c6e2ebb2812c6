/*
 * Receives the result of a story lookup made to share a story from the story subpage, and either
 * opens the share dialog or reports the error. Both callbacks return early once the activity state
 * is no longer valid, and both hide the activity's progress dialog. The new ShareDialog is stored
 * on the activity so that a later share can dismiss it.
 */
package wp.wattpad.discover.home.subpage.ui;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ShareStoryCallback
    implements BaseStoryService.StoryListener<Story>
{

    ShareStoryCallback(DiscoverStorySubpageActivity subpageActivity, String sharedStoryId)
    {
        activity = subpageActivity;
        storyId = sharedStoryId;
    }

    @Override
    public void onStory(Story story)
    {
        if(!activity.isActivityStateValid())
            return;
        DiscoverStorySubpageActivity.hideProgressDialog(activity);
        Logger.log(DiscoverStorySubpageActivity.LOG_TAG, LogCategory.OTHER, "Showing share dialog for story: " + storyId);
        // Only one share dialog is kept at a time: one still showing from an earlier share is
        // dismissed before the field is overwritten, so it is not left open with no reference to
        // it.
        if(activity.shareDialog != null && activity.shareDialog.isShowing())
            activity.shareDialog.dismiss();
        // The launching intent may choose the share action; without a "share_action" extra, the
        // discover row list action is used.
        ShareAction shareAction = (ShareAction)activity.getIntent().getSerializableExtra("share_action");
        if(shareAction == null)
            shareAction = ShareAction.ShareStoryViaDiscoverRowListAction;
        activity.shareDialog = new ShareDialog(activity, story, shareAction, ShareDialog.Source.SOURCE_SECOND);
        activity.shareDialog.show();
    }

    @Override
    public void onStoryError(String requestedId, String errorMessage)
    {
        if(!activity.isActivityStateValid())
            return;
        Logger.log(DiscoverStorySubpageActivity.LOG_TAG, LogCategory.OTHER, "Failed to share story: " + errorMessage);
        // The service's error message is shown as it is, in a snackbar on the activity's content
        // view.
        SnackbarUtils.showSnackbar(activity.getContentView(), errorMessage);
        DiscoverStorySubpageActivity.hideProgressDialog(activity);
    }

    final DiscoverStorySubpageActivity activity;
    final String storyId;
}
