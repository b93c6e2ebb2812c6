/*
 * Builds the Intent that opens StoryInfoActivity. A static factory fixes the list of story ids,
 * fluent setters add options, and build() writes everything as extras under "sia_" keys.
 * StoryResultListener reads the story ids, initial position and pagination URL back from the
 * intent. Optional values become extras only when they were set.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.util.Preconditions;

public class StoryInfoIntentBuilder
{
    private Context context;
    private ArrayList<String> storyIds;
    private String customCoverUrl;
    private int initialPosition;
    private String paginationUrl;
    private String readingListId;
    private boolean showUserWorksVersion;

    public static StoryInfoIntentBuilder forStory(Context context, String storyId) 
    {
        // A one-element list, so the initial position stays at its default of 0.
        return new StoryInfoIntentBuilder(context, Collections.singletonList(storyId));
    }

    public static StoryInfoIntentBuilder forStories(Context context, List<String> storyIds) 
    {
        // An empty list is rejected here, before the private constructor copies it.
        Preconditions.checkNotEmpty(storyIds);
        return new StoryInfoIntentBuilder(context, storyIds);
    }

    private StoryInfoIntentBuilder(Context context, List<String> storyIds)
    {
        this.context = context;
        // The builder keeps its own copy, so later changes to the caller's list do not reach the
        // built intent.
        this.storyIds = new ArrayList<>(storyIds);
    }

    public StoryInfoIntentBuilder setInitialStoryId(String storyId) 
    {
        int position = storyIds.indexOf(storyId);
        // An id that is missing (indexOf gives -1) or first (0) leaves initialPosition at 0. For
        // example, with ids [a, b, c], "c" sets it to 2.
        if (position > 0) {
            initialPosition = position;
        }

        return this;
    }

    public StoryInfoIntentBuilder setReadingListId(String readingListId)
    {
        this.readingListId = readingListId;
        return this;
    }

    public StoryInfoIntentBuilder showUserWorksVersion()
    {
        showUserWorksVersion = true;
        return this;
    }

    public Intent build()
    {
        Intent intent = new Intent(context, StoryInfoActivity.class);
        // These key names must match the ones read on the activity side, such as
        // getStringArrayListExtra("sia_story_ids").
        intent.putExtra("sia_story_ids", storyIds);
        intent.putExtra("sia_initial_position", initialPosition);

        if (customCoverUrl != null) {
            intent.putExtra("sia_custom_cover_url", customCoverUrl);
        }

        if (paginationUrl != null) {
            intent.putExtra("sia_pagination_url", paginationUrl);
        }

        if (readingListId != null) {
            intent.putExtra("sia_reading_list_id", readingListId);
        }

        // When the option was not requested, the extra is left out entirely rather than stored as
        // false.
        if (showUserWorksVersion) {
            intent.putExtra("sia_show_user_works_version", true);
        }

        return intent;
    }

}
