/*
 * Delivers suggestion results on the UI thread. If the tag is still current, it clears the tag,
 * then calls onSuggestions for a non-empty list or onNoSuggestions for an empty one. Otherwise the
 * result is logged and dropped.
 */
package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/*package*/ class TagSuggestionsSuccess
    implements Runnable
{

    final TagSuggestionsRequest request;
    final List suggestions;

    public void run()
    {
        if (request.tag.equals(request.fetcher.currentTag))
        {
            Logger.verbose(TagSuggestionsFetcher.TAG, LogCategory.OTHER, (new StringBuilder("Returning suggestions for tag=")).append(request.tag).toString());
            // Cleared before the callback runs, so the callback can start a new fetch for the same
            // tag.
            request.fetcher.clearTagIfMatches(request.tag);
            // A response of [] leads to onNoSuggestions, so onSuggestions never receives an empty
            // list.
            if (!suggestions.isEmpty())
            {
                request.callback.onSuggestions(request.tag, suggestions);
                return;
            } else
            {
                request.callback.onNoSuggestions(request.tag);
                return;
            }
        } else
        {
            Logger.verbose(TagSuggestionsFetcher.TAG, LogCategory.OTHER, (new StringBuilder("Have new tag to fetch results for so tag=")).append(request.tag).append(" will not return.").toString());
            return;
        }
    }

    TagSuggestionsSuccess(TagSuggestionsRequest tagsuggestionsrequest, List list)
    {
        request = tagsuggestionsrequest;
        suggestions = list;
    }
}
