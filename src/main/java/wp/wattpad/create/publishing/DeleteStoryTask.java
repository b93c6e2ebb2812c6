/*
 * Runs the server delete for one story, then tells the manager the story was removed. If a
 * listener was given, it hears of success, or of a connection failure with its message, through
 * ThreadUtils.post. notifyStoryRemoved runs after either outcome.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Deletes a story on the server, then reports the result through ThreadUtils.post.
 */
class DeleteStoryTask implements Runnable {

	final MyWorksManager owner;
	final MyStory story;
	final MyWorksManager.StoryDeleteListener callback;

	DeleteStoryTask(MyWorksManager outer, MyStory s, MyWorksManager.StoryDeleteListener cb) {
		owner = outer;
		story = s;
		callback = cb;
	}

	@Override
	public void run() {
		try {
			MyWorksManager.uploadStoryDelete(owner, story.getKey());
			if (callback != null) {
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						callback.onStoryDeleted(story);
					}
				});
			}
		} catch (ConnectionUtilsException e) {
			final String msg = e.getMessage();
			Logger.warn(MyWorksManager.TAG, LogCategory.MANAGER, "Caught connection exception while deleting story with part id: " + story.getId()
					+ " and error: " + msg);
			if (callback != null) {
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						callback.onStoryDeleteFailed(story, msg);
					}
				});
			}
		}
		// Reached after both the success path and the ConnectionUtilsException path, so removal is
		// reported even when the server delete failed.
		MyWorksManager.notifyStoryRemoved(owner, story);
	}
}
