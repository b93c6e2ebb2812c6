/*
 * Specializes StoryOptionListActivity for the story's language. newIntent passes this class, the
 * story and parallel name and id lists to the shared builder. getResultKey names the extra that
 * carries the picked int back, and getCurrentValue reads the current language id from the story's
 * details.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import wp.wattpad.internal.model.stories.MyStory;

/**
 * Picks the story's language.
 */
public class CreateStoryLanguageListActivity extends StoryOptionListActivity {
    public static final String RESULT_LANGUAGE = "result_story_language_int";

    public static Intent newIntent(Context context, MyStory story, ArrayList<String> names, ArrayList<Integer> ids) {
        return newIntent(context, CreateStoryLanguageListActivity.class, story, names, ids);
    }

    @Override
    protected String getResultKey() {
        return RESULT_LANGUAGE;
    }

    @Override
    protected int getCurrentValue(MyStory story) {
        // Requires the story to have non-null details.
        return story.getDetails().getLanguage();
    }
}
