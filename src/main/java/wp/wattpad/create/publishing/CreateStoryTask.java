/*
 * A Runnable that creates a new local story together with its first part. It inserts the story to
 * obtain a local id, then fills in the owner, a default language, the unsynced-addition status and
 * timestamps before persisting the story and its details. It then inserts and caches the part
 * under that story, saves the description as the part's text, and asks the manager to upload the
 * story. The part's ids come from the story's local id, so the story steps must run first;
 * text-save completion is handled by a CreateStoryTextSavedCallback built from this task.
 */
package wp.wattpad.create.publishing;

import android.text.Spanned;
import android.text.TextUtils;

import java.util.Date;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

class CreateStoryTask implements Runnable
{

	CreateStoryTask(MyWorksManager manager, MyStory story, MyPart part, Spanned description, Runnable callback)
	{
		this.manager = manager;
		this.story = story;
		this.part = part;
		this.description = description;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		//Add story to db; save story
		long storyLocalId = AppState.getAppComponent().myStoryService().saveStory(story);
		// The local id also serves as the story id; SavePartOnServerTask later replaces it with
		// the id returned by the upload.
		story.setLocalId(storyLocalId);
		story.setId(String.valueOf(storyLocalId));
		story.setUsername(AppState.getAppComponent().accountManager().getLoginUserName());
		story.setUserId(AccountManager.getUserId());
		// A language of -1 is treated as unset and replaced with 1.
		if (story.getLanguage() == -1)
		{
			story.setLanguage(1);
		}
		story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
		// One Date instance is shared, so the story and the part get identical create and modify
		// times.
		Date date = new Date();
		story.setCreateDate(date);
		story.setModifyDate(date);
		// This update writes the fields set after the initial saveStory call, using the id that
		// call returned.
		AppState.getAppComponent().myStoryService().update(story.getLocalId(), story.toContentValues());
		story.getDetails().setId(String.valueOf(storyLocalId));
		AppState.getAppComponent().storyDetailsService().save(story.getDetails());
		//Add part to db, save it to local folder, and save part addition to manager
		long partLocalId = manager.partDbHelper.insertPart(part);
		part.setLocalId(partLocalId);
		part.setId(String.valueOf(partLocalId));
		part.setStoryId(story.getId());
		part.setStoryLocalId(storyLocalId);
		// TextUtils.isEmpty also covers a null title, so either case falls back to the localized
		// untitled-part string.
		if (TextUtils.isEmpty(part.getTitle()))
		{
			part.setTitle(AppState.getContext().getString(R.string.create_untitled_part));
		}
		part.setPartIndex(0);
		part.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
		part.setWordCount(-1);
		part.setCreateDate(date);
		part.setModifyDate(date);
		AppState.getAppComponent().myPartService().cachePart(part);
		// The description Spanned becomes the body text of the new part.
		manager.savePartTextToFile(part, description, new CreateStoryTextSavedCallback(this));
		manager.uploadStoryChanges(story);
	}

	final MyWorksManager manager;
	final MyStory story;
	final MyPart part;
	final Spanned description;
	final Runnable callback;
}
