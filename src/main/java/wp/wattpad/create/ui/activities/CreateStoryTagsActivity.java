/*
 * Reads the story from its intent, puts its existing tags into the tag field, then builds the
 * suggestion list from suggestedTags minus those tags. When the story has an id, the loading
 * indicator is shown and myWorksManager fetches suggested tags with a TagsCallback bound to this
 * activity, while a TagSuggestionCallback hears edits in the tag field. Save packs the field's
 * tags as a string list result with RESULT_OK and closes the screen. The TagSuggestionsFetcher
 * made in onCreate is shut down in onDestroy.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.TagSuggestionsFetcher;
import wp.wattpad.create.ui.adapters.SuggestedTagsAdapter;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.views.TagSuggestionEditText;
import wp.wpbeta.R;

/**
 * Edits a story's tags. Tags the server suggests for the story are listed first; while a tag is
 * typed, known tags starting with it are offered. Saving returns the tags under "result_tags".
 */
public class CreateStoryTagsActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateStoryTagsActivity";
    public static final String RESULT_TAGS = "result_tags";
    private static final String EXTRA_STORY = "extra_story";

    MyStory story;
    TagSuggestionEditText tagsEditText;
    ScrollView scrollView;
    ContentLoadingProgressBar loadingIndicator;
    View suggestedTagsView;
    View wattysTagView;
    View wattysTagHint;
    SuggestedTagsAdapter suggestionAdapter;
    TagSuggestionsFetcher tagSuggestionFetcher;
    /**
     * Empty at start, so the showSuggestedTags call made during onCreate builds an empty list.
     */
    List<String> suggestedTags = Collections.emptyList();
    /**
     * Holds the last list built by showSuggestedTags: suggestedTags with the field's current tags
     * removed.
     */
    List<String> defaultSuggestions = Collections.emptyList();
    /** No writing contest is running, so its tag is not offered. */
    boolean wattysTagEnabled;
    boolean isWattysEligible;
    private RecyclerView suggestionList;

    public static Intent newIntent(Context context, MyStory story) {
        return new Intent(context, CreateStoryTagsActivity.class).putExtra(EXTRA_STORY, story);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the story the screen finishes before setContentView, so no view field and no
        // fetcher is set; onDestroy checks the fetcher for null for this case.
        story = getIntent().getParcelableExtra(EXTRA_STORY);
        if (story == null) {
            finish();
            return;
        }
        setContentView(R.layout.create_story_tags);
        tagsEditText = findViewById(R.id.create_story_tags_text);
        // The story's tags go in before setTagEditListener is called, so no edit listener is
        // attached yet while they are inserted.
        for (String tag : story.getTags()) {
            tagsEditText.insertTag(tag);
        }
        scrollView = findViewById(R.id.create_story_tags_scroll);
        loadingIndicator = findViewById(R.id.create_story_tags_loading);
        suggestedTagsView = findViewById(R.id.create_story_tags_suggested);
        wattysTagView = findViewById(R.id.create_story_tags_contest);
        wattysTagHint = findViewById(R.id.create_story_tags_contest_hint);
        suggestionList = findViewById(R.id.create_story_tags_suggestions);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        // Must run after both tagsEditText and suggestionList are found, since it reads the tags
        // of one and sets the adapter of the other.
        showSuggestedTags();
        tagSuggestionFetcher = new TagSuggestionsFetcher(AppState.getAppComponent().connectionUtils());
        tagsEditText.setTagEditListener(new TagSuggestionCallback(this));
        findViewById(R.id.create_story_tags_save).setOnClickListener(v -> save());
        // A story with no id gets no fetch and no loading indicator, so its suggestion list stays
        // as built above.
        if (story.getId() != null) {
            loadingIndicator.show();
            AppState.getAppComponent().myWorksManager().fetchSuggestedTags(story, new TagsCallback(this));
        }
    }

    /** Offers the server's suggestions, leaving out the tags the story has. */
    void showSuggestedTags() {
        // Copied so that removeAll leaves suggestedTags as it was. Example: suggested [fantasy,
        // magic, dragons] and story tags [magic] give offered [fantasy, dragons]; removeAll drops
        // every equal string and compares case-sensitively.
        List<String> offered = new ArrayList<>(suggestedTags);
        offered.removeAll(tagsEditText.getTags());
        defaultSuggestions = offered;
        // A new adapter is made on each call rather than the old one being refilled.
        suggestionAdapter = new SuggestedTagsAdapter(this, offered, new TagAutocompleteListener(this));
        suggestionList.setAdapter(suggestionAdapter);
        onSuggestionsUpdated();
    }

    /** Shows the list of suggestions from its top. */
    void onSuggestionsUpdated() {
        suggestionList.scrollToPosition(0);
    }

    void save() {
        // The tags are copied into an ArrayList because putStringArrayListExtra takes that type.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_TAGS, new ArrayList<>(tagsEditText.getTags())));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early for a missing story.
        if (tagSuggestionFetcher != null) {
            tagSuggestionFetcher.shutdown();
        }
        super.onDestroy();
    }
}
