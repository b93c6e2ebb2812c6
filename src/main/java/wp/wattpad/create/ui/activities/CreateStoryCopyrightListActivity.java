package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import wp.wattpad.internal.model.stories.MyStory;

/**
 * Picks the story's copyright.
 */
public class CreateStoryCopyrightListActivity extends StoryOptionListActivity {
    public static final String RESULT_COPYRIGHT = "result_story_copyright_int";

    public static Intent newIntent(Context context, MyStory story, ArrayList<String> names, ArrayList<Integer> ids) {
        return newIntent(context, CreateStoryCopyrightListActivity.class, story, names, ids);
    }

    @Override
    protected String getResultKey() {
        return RESULT_COPYRIGHT;
    }

    @Override
    protected int getCurrentValue(MyStory story) {
        // Requires the story to have non-null details.
        return story.getDetails().getCopyright();
    }
}
