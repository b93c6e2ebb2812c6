/*
 * Applies results returned from the story-settings editors to a MyStory and tells the open
 * CreateStoryFragment to refresh. handleResult dispatches on the request code and writes the
 * returned extra into the story only on RESULT_OK. It returns whether the code was one it handles.
 * Tag results are also capped at the TagLimitProvider limit, with a snackbar offering an edit.
 */
package wp.wattpad.create.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import javax.inject.Inject;

import wp.wattpad.create.publishing.TagLimitProvider;
import wp.wattpad.create.ui.dialogs.CreateStoryFragment;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

public class StorySettingsResultHandler
{

	/**
	 * Supplies the maximum tag count, which is read again at each use rather than cached.
	 */
	private TagLimitProvider tagLimitConfig;

	@Inject
	public StorySettingsResultHandler(TagLimitProvider taglimitprovider)
	{
		tagLimitConfig = taglimitprovider;
	}

	/**
	 * requestCode is the request code (1 title, 2 category, 3 tags, 4 description, 5 language) and
	 * resultCode the result code. Any of these request codes returns true
	 * even when cancelled. The story is updated even when the fragment is absent.
	 */
	public boolean handleResult(int requestCode, int resultCode, Intent intent, MyStory mystory, WattpadActivity wattpadactivity)
	{
		CreateStoryFragment createstoryfragment = (CreateStoryFragment)wattpadactivity.getSupportFragmentManager().findFragmentByTag(CreateStoryFragment.TAG);
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				mystory.setTitle(intent.getStringExtra("result_story_title"));
				if (createstoryfragment != null)
				{
					createstoryfragment.onTitleUpdated();
				}
			}
			return true;
		}
		if (requestCode == 2)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// A result with no category extra stores -1.
				mystory.getDetails().setCategory(intent.getIntExtra("result_story_category_int", -1));
				if (createstoryfragment != null)
				{
					createstoryfragment.onCategoryUpdated();
				}
			}
			return true;
		}
		if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// A null tag list leaves the story's tags unchanged, but the fragment is still
				// told to refresh.
				List list = intent.getStringArrayListExtra("result_tags");
				if (list != null)
				{
					// Extra tags are cut to the limit, e.g. 7 tags with a limit of 5 keeps the
					// first 5. The snackbar stays until acted on.
					if (list.size() > tagLimitConfig.getMaxTagCount())
					{
						// subList is a view over the returned list, and that view is what setTags
						// receives.
						list = list.subList(0, tagLimitConfig.getMaxTagCount());
						Snackbar snackbar = Snackbar.make(wattpadactivity.getContentView(), wattpadactivity.getString(R.string.story_settings_tag_limit_exceeded, new Object[] {
							Integer.valueOf(tagLimitConfig.getMaxTagCount())
						}), Snackbar.LENGTH_INDEFINITE);
						// The Edit action gets the activity and the story; the dismiss callback
						// gets the fragment, which may be null.
						snackbar.setAction(R.string.edit, new EditTagsClickListener(this, wattpadactivity, mystory)).addCallback(new TagLimitSnackbarCallback(this, createstoryfragment));
						snackbar.show();
					}
					mystory.getDetails().setTags(list);
				}
				if (createstoryfragment != null)
				{
					createstoryfragment.onTagsUpdated();
				}
			}
			return true;
		}
		if (requestCode == 4)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				String description = intent.getStringExtra("result_story_desc");
				mystory.getDetails().setDescription(description);
				if (createstoryfragment != null)
				{
					createstoryfragment.onDescriptionUpdated();
				}
			}
			return true;
		}
		if (requestCode == 5)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// A result with no language extra stores 0.
				int language = intent.getIntExtra("result_story_language_int", 0);
				mystory.getDetails().setLanguage(language);
				if (createstoryfragment != null)
				{
					createstoryfragment.onLanguageUpdated();
				}
			}
			return true;
		} else
		{
			// Request codes other than 1 to 5 return false, leaving the result to the caller.
			return false;
		}
	}
}
