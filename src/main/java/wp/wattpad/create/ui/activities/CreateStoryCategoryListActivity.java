/*
 * Specializes StoryOptionListActivity for the story's category. newIntent passes this class, the
 * story and parallel name and id lists to the shared builder. getResultKey names the extra that
 * carries the picked int back, and getCurrentValue reads the story's current category from its
 * details.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import wp.wattpad.internal.model.stories.MyStory;

/**
 * Picks the story's category.
 */
public class CreateStoryCategoryListActivity extends StoryOptionListActivity {
    public static final String RESULT_CATEGORY = "result_story_category_int";

    public static Intent newIntent(Context context, MyStory story, ArrayList<String> names, ArrayList<Integer> ids) {
        return newIntent(context, CreateStoryCategoryListActivity.class, story, names, ids);
    }

    @Override
    protected String getResultKey() {
        return RESULT_CATEGORY;
    }

    @Override
    protected int getCurrentValue(MyStory story) {
        // Requires the story to have non-null details.
        return story.getDetails().getCategory();
    }
}
