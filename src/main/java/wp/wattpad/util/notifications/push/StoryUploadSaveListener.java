/*
 * Carries the fields of a story_upload push across an asynchronous story save, then finishes the
 * push through the manager. The story service calls onResult with the saved story, and its cover
 * URL is what the notification shows. onFailure only logs, so this listener shows nothing for a
 * push whose story could not be saved.
 */
package wp.wattpad.util.notifications.push;

import android.content.Context;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Once the updated story of a story_upload push is saved, shows the push with the saved story's
 * cover.
 */
class StoryUploadSaveListener implements BaseStoryService.StoryLoadListener<Story> {
    final PushNotificationManager manager;
    final String storyTitle;
    final String storyId;
    final String author;
    final Story story;
    final Context context;
    final String partId;
    final String imageUrl;
    final String title;
    final String message;
    final String ticker;

    StoryUploadSaveListener(PushNotificationManager manager, String storyTitle, String storyId, String author, Story story,
                            Context context, String partId, String imageUrl, String title, String message, String ticker) {
        this.manager = manager;
        this.storyTitle = storyTitle;
        this.storyId = storyId;
        this.author = author;
        this.story = story;
        this.context = context;
        this.partId = partId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.message = message;
        this.ticker = ticker;
    }

    @Override
    public void onResult(Story savedStory) {
        // The arguments follow the order that displayStoryUploadNotification takes, which differs
        // from the constructor's order: storyId comes before partId and author before storyTitle,
        // then the saved cover URL and the push's own image URL.
        manager.displayStoryUploadNotification(context, storyId, partId, author, storyTitle, savedStory.getCoverUrl(), imageUrl,
                title, message, ticker);
    }

    @Override
    public void onFailure(Story failedStory, String error) {
        Logger.e(PushNotificationManager.TAG, LogCategory.MANAGER, "PushNotificationStorySaveError " + storyId + " ==> " + error);
    }
}
