package wp.wattpad.create.ui.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Settings screen of one of the writer's own stories. It is opened with the story, a message
 * shown to the writer, and whether the story is already published. "Save" stores the title,
 * description and tags on the device and sends them to the server.
 */
public class CreateStorySettingsActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateStorySettingsActivity";
    private static final String EXTRA_STORY = "extra_story";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_PUBLISHED = "extra_published";

    private MyStory story;
    private EditText titleView;
    private EditText descriptionView;
    private EditText tagsView;

    public static Intent newIntent(Context context, MyStory story, String message, boolean published) {
        return new Intent(context, CreateStorySettingsActivity.class)
                .putExtra(EXTRA_STORY, story)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_PUBLISHED, published);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = getIntent().getParcelableExtra(EXTRA_STORY);
        if (story == null) {
            finish();
            return;
        }
        setTitle(story.getTitle());
        setContentView(R.layout.create_story_settings);
        ((TextView) findViewById(R.id.create_story_settings_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        titleView = findViewById(R.id.create_story_settings_title);
        descriptionView = findViewById(R.id.create_story_settings_description);
        tagsView = findViewById(R.id.create_story_settings_tags);
        titleView.setText(story.getTitle());
        if (story.getDetails() != null) {
            descriptionView.setText(story.getDetails().getDescription());
            tagsView.setText(String.join(" ", story.getDetails().getTags()));
        }
        findViewById(R.id.create_story_settings_save).setOnClickListener(v -> saveSettings());
    }

    /** Stores the edited settings, then uploads them; a story needs a title. */
    void saveSettings() {
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showToast(R.string.create_story_title_missing);
            return;
        }
        String description = descriptionView.getText().toString();
        String tagText = tagsView.getText().toString().trim();
        List<String> tags = tagText.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(tagText.split("\\s+")));
        long storyKey = story.getKey();
        ThreadUtils.execute(() -> {
            MyStory stored = AppState.getAppComponent().myStoryService().getStory(storyKey);
            if (stored == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("title", title);
            AppState.getAppComponent().myStoryService().update(storyKey, values);
            stored.getDetails().setDescription(description);
            stored.getDetails().setTags(tags);
            AppState.getAppComponent().storyDetailsService().save(stored.getDetails());
            AppState.getAppComponent().myWorksManager().uploadStoryEdits(stored, null);
        });
        finish();
    }
}
