/*
 * Shows tag suggestions fetched for a query in the tags screen's suggestion adapter and hides the
 * loading indicator. With no suggestions it falls back to the default suggestions saved by
 * TagSuggestionCallback. Both paths stop if the activity is not in a valid state.
 */
package wp.wattpad.create.ui.activities;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

import wp.wattpad.create.publishing.TagSuggestionsFetcher;

class TagSearchCallback
    implements TagSuggestionsFetcher.Callback
{

    final TagSuggestionCallback callback;

    TagSearchCallback(TagSuggestionCallback tagsuggestioncallback)
    {
        callback = tagsuggestioncallback;
    }

    @Override
    public void onNoSuggestions(String tag)
    {
        if (!callback.activity.isActivityStateValid())
        {
            return;
        } else
        {
            callback.activity.loadingIndicator.hide();
            callback.activity.suggestionAdapter.setTags(null, callback.activity.defaultSuggestions);
            callback.activity.onSuggestionsUpdated();
            return;
        }
    }

    @Override
    public void onSuggestions(String tag, List<String> list)
    {
        if (!callback.activity.isActivityStateValid())
        {
            return;
        }
        // "wattys2018" is put first only when that feature is on and the tag is neither already
        // entered nor already suggested. For example, ["fantasy", "magic"] becomes ["wattys2018",
        // "fantasy", "magic"].
        if (callback.activity.wattysTagEnabled && !callback.activity.tagsEditText.getTags().contains("wattys2018") && !list.contains("wattys2018"))
        {
            // Copied, so the list handed in is left as it was.
            ArrayList<String> arraylist = new ArrayList<>(list);
            arraylist.add(0, "wattys2018");
            callback.activity.wattysTagView.setVisibility(View.VISIBLE);
            list = arraylist;
        }
        callback.activity.loadingIndicator.hide();
        callback.activity.suggestionAdapter.setTags(tag, list);
        callback.activity.onSuggestionsUpdated();
    }
}
