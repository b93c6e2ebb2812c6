/*
 * A Runnable that pushes one part to the server according to its stored sync status, reporting
 * through an optional PartUploadCallback on the UI thread. The status comes from the database copy
 * when available, or from the in-memory part otherwise. A conflicted part is refused unless
 * overwrite is set. An unsynced addition is uploaded, together with its story when the story is
 * new too, and the returned ids are written back; unsynced edits, or an overwritten conflict, go
 * through an edit upload, and a synced part is reported as uploaded at once.
 */
package wp.wattpad.create.publishing;

import android.util.Pair;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class SavePartOnServerTask
	implements Runnable
{

	SavePartOnServerTask(MyWorksManager manager, MyPart part, boolean overwrite, MyWorksManager.PartUploadCallback callback, MyStory story)
	{
		this.manager = manager;
		this.part = part;
		this.overwrite = overwrite;
		this.callback = callback;
		this.story = story;
	}

	@Override
	public void run()
	{
		//Go over the part's statuses and do the appropriate call
		final int status = part.getStatus();
		final MyPart dbPart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
		final int dbStatus;
		//Paranoia: If for some absoluturly insane reason we can't get a part from the db, we will attempt to 
		//use the in-memory version.
		if (dbPart != null)
		{
			dbStatus = dbPart.getStatus();
			Logger.logMethod(MyWorksManager.TAG, "savePartOnServer", LogCategory.MANAGER, (new StringBuilder()).append("In-memory status: ").append(status).append(" db status ").append(dbStatus).toString());
		} else
		{
			dbStatus = status;
			Logger.logMethodWithFlag(MyWorksManager.TAG, "savePartOnServer", LogCategory.MANAGER, (new StringBuilder()).append("Failed to get part from service ").append(part.getKey()).append(" ").append(part.getId()).append(". Using status of ").append(status).toString(), true);
		}

		// Example: a stored CONFLICTED status with overwrite false goes to the final else and
		// reports failure with the flag true, while with overwrite true the part reaches the edit
		// upload below.
		if (dbStatus != MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue() || overwrite) {

			boolean success;
			boolean isNewStory;
			boolean retryable;
			int partStatus;
			try {
				// Branching uses the database status; the in-memory status is only logged or used
				// as the fallback.
				partStatus = dbStatus;
				if (partStatus == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
					// A story that is itself an unsynced addition is saved through the story
					// service again and flagged as new, so the upload creates the story along with
					// the part.
					isNewStory = story.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue();
					if (isNewStory) {
						AppState.getAppComponent().myStoryService().saveStory(story);
					}
					Pair pair = MyWorksManager.uploadPartAddition(manager, isNewStory, story.getKey(), part.getKey(), null);
					// The pair holds the server story id first and the server part id second. Both
					// must be non-null; anything else, including a null pair, is reported as a
					// failure with the flag false.
					if (pair != null && pair.first != null && pair.second != null) {
						//Part upload successful
						//Sync story
						story.setId((String) pair.first);
						// The server story id replaces the local one, but these story fields are
						// only changed on the in-memory object, and only the details are saved
						// here.
						story.setStatus(MyWorksManager.SyncStatus.STATUS_SYNCED.getValue());
						story.getDetails().setStoryId((String) pair.first);
						AppState.getAppComponent().storyDetailsService().save(story.getDetails());
						//Sync part
						MyPart uploadedPart = AppState.getAppComponent().myPartService().getPartById((String) pair.second);
						uploadedPart.setStoryId((String) pair.first);
						uploadedPart.getDetails().setId(uploadedPart.getId());
						AppState.getAppComponent().partSocialDetailsService().save(uploadedPart.getDetails());
						if (callback != null) {
							ThreadUtils.runOnUiThread(() -> callback.onPartUploaded(uploadedPart));
						}
					} else {

						Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Save part to server failed due to uploading new part failure with part Id: ").append(part.getId()).toString());
						if (callback != null) {
							ThreadUtils.runOnUiThread(() -> callback.onPartUploadFailed(part, false, null));
						}
					}
				} //Part was edited, but not created.
				else if ((partStatus == MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue()) || (partStatus == MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue() && this.overwrite)) {
					// The caller's overwrite flag is passed through, so a conflicted part is
					// forced over the server copy only when overwrite was requested.
					MyWorksManager.SyncResult result = MyWorksManager.uploadPartEdit(manager, part.getKey(), false, overwrite, null, null);
					success = result.success;
					retryable = result.conflict;
					//If there was a retryable error, assume a conflict
					if (retryable) {
						// Only the in-memory part is marked conflicted; this task makes no
						// database write for that status.
						part.setStatus(MyWorksManager.SyncStatus.STATUS_CONFLICTED.getValue());
					}
					// With no callback, a failed edit upload is neither logged nor reported.
					if (callback != null) {
						if (success) {

							//Part upload successful
							MyPart uploadedPart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
							// The stored copy is read back by key, so the callback receives the
							// state after the upload.
							ThreadUtils.runOnUiThread(() -> callback.onPartUploaded(uploadedPart));
						} else {
							Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Save part to server failed due to uploading part edit failure with part Id ").append(part.getId()).toString());
							ThreadUtils.runOnUiThread(() -> callback.onPartUploadFailed(part, retryable, null));
						}
					}
				} else
				if (partStatus == MyWorksManager.SyncStatus.STATUS_SYNCED.getValue())
				{
					if (callback != null) {
						// A synced part needs no upload and is reported as uploaded using the
						// in-memory object.
						ThreadUtils.runOnUiThread(() -> callback.onPartUploaded(part));
					}
				}
				// Any status not matched above reaches this return without calling the callback.
				return;
			} catch (ConnectionException exception)
			{
				// A ConnectionException from any call in the try block is reported as a failure
				// with the flag false and the exception message.
				String message = exception.getMessage();
				Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Caught connection exception while saving part to server with story id: ").append(story.getId()).append(" part id: ").append(part.getId()).append(" and error: ").append(message).toString());
				if (callback != null)
				{
					ThreadUtils.runOnUiThread(() -> callback.onPartUploadFailed(part, false, message));
				}
				return;
			}
		} else
		{
			Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder()).append("Save part to server failed due to part conflicts with part id: ").append(part.getId()).toString());
			if (callback != null)
			{
				// A refused conflict passes true as the flag and carries no message.
				ThreadUtils.runOnUiThread(() -> callback.onPartUploadFailed(part, true, null));
			}
			return;
		}
	}

	final MyWorksManager manager;
	final MyPart part;
	final boolean overwrite;
	final MyWorksManager.PartUploadCallback callback;
	final MyStory story;
}
