/*
 * Listens to the tags edit text. While a tag is typed, it saves the adapter's full tag list as the
 * defaults and fetches suggestions for the query through TagSearchCallback. Once the tags are
 * edited, it clears the fetcher's current tag and shows the default suggestions again.
 */
package wp.wattpad.create.ui.activities;

import android.view.View;
import java.util.Collections;
import java.util.List;

import wp.wattpad.ui.views.TagSuggestionEditText;

class TagSuggestionCallback
    implements TagSuggestionEditText.TagEditListener
{

    final CreateStoryTagsActivity activity;

    TagSuggestionCallback(CreateStoryTagsActivity createstorytagsactivity)
    {
        activity = createstorytagsactivity;
    }

    @Override
    public void onTagQueryChanged(String query)
    {
        List list = activity.suggestionAdapter.getUnfilteredTags();
        // Saved before the new fetch so that TagSearchCallback.onNoSuggestions and onTagsEdited
        // can put the list back. A null list keeps the earlier defaults.
        if (list != null)
        {
            activity.defaultSuggestions = list;
        }
        // The loading indicator appears only when no suggestions are on screen.
        if (activity.suggestionAdapter.getItemCount() == 0)
        {
            activity.loadingIndicator.show();
        }
        activity.tagSuggestionFetcher.fetchSuggestions(query, new TagSearchCallback(this));
    }

    @Override
    public void onTagsEdited()
    {
        activity.loadingIndicator.hide();
        activity.tagSuggestionFetcher.clearCurrentTag();
        List list;
        // Until "wattys2018" has been added, it is offered as the only suggestion and its view is
        // shown.
        if (activity.wattysTagEnabled && !activity.tagsEditText.getTags().contains("wattys2018"))
        {
            list = Collections.singletonList("wattys2018");
            activity.wattysTagView.setVisibility(View.VISIBLE);
            activity.suggestionAdapter.setTags(null, list);
        } else
        {
            activity.suggestionAdapter.setTags(null, activity.defaultSuggestions);
        }
        activity.onSuggestionsUpdated();
    }
}
