/*
 * Edits a story's description, showing a character counter. onCreate reads the parceled story and
 * attaches StoryDescriptionWatcher before pre-filling the field with the existing description. It
 * then clears descriptionChanged, so only the writer's own edits count as changes. save refuses
 * text over the limit. It puts the text in the result only when descriptionChanged is set, and
 * otherwise finishes with Android's default result, RESULT_CANCELED.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * Edits a story's description, with a counter against the length limit. Saving returns the text
 * under "result_story_desc".
 */
public class CreateStoryDescriptionActivity extends WattpadActivity {
    public static final String RESULT_DESCRIPTION = "result_story_desc";
    private static final String EXTRA_STORY = "extra_story";

    TextView characterCounter;
    int maxDescriptionLength;
    /**
     * Reset after the pre-fill in onCreate; save returns the text only while this is true.
     */
    boolean descriptionChanged;
    private EditText descriptionView;

    public static Intent newIntent(Context context, MyStory story) {
        return new Intent(context, CreateStoryDescriptionActivity.class).putExtra(EXTRA_STORY, story);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_story_description);
        maxDescriptionLength = getResources().getInteger(R.integer.create_story_description_max_length);
        characterCounter = findViewById(R.id.create_story_description_counter);
        descriptionView = findViewById(R.id.create_story_description_text);
        MyStory story = getIntent().getParcelableExtra(EXTRA_STORY);
        // The watcher is attached before setText, so the pre-fill itself triggers it; the reset
        // below undoes that.
        descriptionView.addTextChangedListener(new StoryDescriptionWatcher(this));
        // With no story or no details the field stays empty.
        if (story != null && story.getDetails() != null) {
            descriptionView.setText(story.getDetails().getDescription());
        }
        descriptionChanged = false;
        findViewById(R.id.create_story_description_save).setOnClickListener(v -> save());
    }

    /** Returns the edited description; one over the limit is refused. */
    void save() {
        // The raw length is checked, so a description exactly at the limit is accepted.
        if (descriptionView.length() > maxDescriptionLength) {
            ToastUtils.showToast(getString(R.string.create_story_description_too_long, maxDescriptionLength));
            return;
        }
        // When nothing was edited, no result is set and the caller sees a cancelled result.
        if (descriptionChanged) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_DESCRIPTION, descriptionView.getText().toString()));
        }
        finish();
    }
}
