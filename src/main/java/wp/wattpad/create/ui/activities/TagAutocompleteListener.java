/*
 * Handles a tap on a suggested tag. With no query typed the tag is inserted whole; otherwise the
 * typed query is completed with it. The suggestion list is then refreshed.
 */
package wp.wattpad.create.ui.activities;

import android.text.TextUtils;

import android.view.View;
import wp.wattpad.create.ui.adapters.SuggestedTagsAdapter;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class TagAutocompleteListener
    implements SuggestedTagsAdapter.OnTagClickListener
{

    final CreateStoryTagsActivity activity;

    TagAutocompleteListener(CreateStoryTagsActivity createstorytagsactivity)
    {
        activity = createstorytagsactivity;
    }

    @Override
    public void onTagChanged(String query, String tag)
    {
        // TextUtils.isEmpty treats both null and "" as no query.
        if (TextUtils.isEmpty(query))
        {
            Logger.debug(CreateStoryTagsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder("Inserting tag=")).append(tag).append(" into the EditText.").toString());
            activity.tagsEditText.insertTag(tag);
        } else
        {
            Logger.debug(CreateStoryTagsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder("Autocompleting tag=")).append(query).append(" with suggestion=").append(tag).toString());
            // For example, the query "fan" with the suggestion "fantasy" is passed to
            // autocompleteTag as that pair.
            activity.tagsEditText.autocompleteTag(query, tag);
        }
        // Once this tag is chosen, its promo view is hidden.
        if (tag.equals("wattys2018"))
        {
            activity.wattysTagView.setVisibility(View.GONE);
        }
        activity.onSuggestionsUpdated();
        // Scrolls back to the top.
        activity.scrollView.fullScroll(View.FOCUS_UP);
    }
}
