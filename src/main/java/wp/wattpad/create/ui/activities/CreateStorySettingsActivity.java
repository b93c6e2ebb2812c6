package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * Settings screen of one of the writer's own stories. It is opened with the story, a message
 * shown to the writer, and whether the story is already published.
 */
public class CreateStorySettingsActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateStorySettingsActivity";
    private static final String EXTRA_STORY = "extra_story";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_PUBLISHED = "extra_published";

    public static Intent newIntent(Context context, MyStory story, String message, boolean published) {
        return new Intent(context, CreateStorySettingsActivity.class)
                .putExtra(EXTRA_STORY, story)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_PUBLISHED, published);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStory story = getIntent().getParcelableExtra(EXTRA_STORY);
        if (story == null) {
            finish();
            return;
        }
        setTitle(story.getTitle());
        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(messageView);
    }
}
