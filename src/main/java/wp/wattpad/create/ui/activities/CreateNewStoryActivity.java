/*
 * Collects a new story's title, description and first-part text, plus an optional cover picked
 * from the device's images. Text watchers on the title and description call back into this
 * activity, and updateNextButton gates the "Next" button on a non-blank title and a description
 * within the resource limit. A picked cover image is loaded at 512 by 800 on a background thread.
 * createStory builds a MyStory with fresh details and hands it, a new MyPart and the part text to
 * MyWorksManager. When that creation completes, the callback uploads coverBitmap if it is set,
 * returns RESULT_OK and closes the screen.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * New-story screen: title, description and the first part's text. "Next" stores the story and
 * its first part on the device as unsynced additions, then creates them on the server.
 */
public class CreateNewStoryActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateNewStoryActivity";
    /**
     * The image-picker launch in onCreate and the check in onActivityResult both use this code, so
     * results under any other code are ignored.
     */
    private static final int REQUEST_COVER = 6;
    /**
     * Target size passed to CoverImageLoadTask, so the cover is loaded at 512 by 800 pixels.
     */
    private static final int COVER_WIDTH = 512;
    private static final int COVER_HEIGHT = 800;

    EditText titleView;
    EditText descriptionView;
    EditText partView;
    TextView descriptionCounter;
    Button nextButton;
    /**
     * Read from resources in onCreate; updateNextButton compares the raw description length
     * against it.
     */
    int maxDescriptionLength;
    /**
     * createStory refuses to continue unless this is true, in addition to requiring a non-blank
     * trimmed title.
     */
    boolean hasTitle;
    boolean hasDescription;
    BitmapLoader imageLoader;
    ImageView coverImageView;
    TextView coverLabel;
    TextView coverHint;
    Uri coverImageUri;
    /**
     * Read only in the creation callback; while it is null, no cover upload is started.
     */
    Bitmap coverBitmap;

    public static Intent newIntent(Context context) {
        return new Intent(context, CreateNewStoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_story);
        // Read before the watchers are attached, so the limit is known by the time
        // updateNextButton can run.
        maxDescriptionLength = getResources().getInteger(R.integer.create_story_description_max_length);
        titleView = findViewById(R.id.create_story_title);
        descriptionView = findViewById(R.id.create_story_description);
        partView = findViewById(R.id.create_story_first_part);
        descriptionCounter = findViewById(R.id.create_story_description_counter);
        nextButton = findViewById(R.id.create_story_next);
        titleView.addTextChangedListener(new StoryTitleWatcher(this));
        descriptionView.addTextChangedListener(new NewStoryDescriptionWatcher(this));
        nextButton.setOnClickListener(v -> createStory());
        imageLoader = new BitmapLoader(getApplicationContext());
        coverImageView = findViewById(R.id.create_story_cover);
        coverLabel = findViewById(R.id.create_story_cover_label);
        coverHint = findViewById(R.id.create_story_cover_hint);
        coverImageView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_COVER));
    }

    /** A picked picture is loaded at the cover's size and shown as the story's cover. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without a URI is dropped, so the task
        // only ever receives a non-null URI.
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ThreadUtils.execute(new CoverImageLoadTask(this, data.getData(), COVER_WIDTH, COVER_HEIGHT));
        }
    }

    /** "Next" is enabled once there is a title and the description fits its limit. */
    void updateNextButton() {
        // The title is trimmed but the description is not. For example, a title of three spaces
        // trims to length 0 and disables the button. A description whose length exactly equals the
        // limit still enables it, because the test is <=.
        nextButton.setEnabled(titleView.getText().toString().trim().length() > 0
                && descriptionView.length() <= maxDescriptionLength);
    }

    /** Stores the story and its first part, then starts their creation on the server. */
    void createStory() {
        String title = titleView.getText().toString().trim();
        // Both conditions must hold, so a title that trims to empty is refused even when hasTitle
        // is true.
        if (!hasTitle || title.isEmpty()) {
            ToastUtils.showToast(R.string.create_story_title_missing);
            return;
        }
        String description = descriptionView.getText().toString();
        // Copies the part text together with any spans it carries, so later edits to the field do
        // not change what is sent.
        Spanned text = new SpannableString(partView.getText());
        // Disabled before the asynchronous create, so a second tap cannot start a second story
        // while the first is pending.
        nextButton.setEnabled(false);
        MyStory story = new MyStory();
        story.setTitle(title);
        // The cast selects the String-parameter constructor overload, passing null as its value.
        story.setDetails(new StoryDetails((String) null));
        story.getDetails().setDescription(description);
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        // The lambda runs after creation and captures the same story object, so the cover upload
        // targets the story just created.
        manager.createStory(story, new MyPart(), text, () -> {
            if (coverBitmap != null) {
                manager.uploadStoryCover(story, coverBitmap);
            }
            setResult(RESULT_OK);
            finish();
        });
    }
}
