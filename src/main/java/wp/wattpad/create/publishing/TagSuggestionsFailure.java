/*
 * Runs on the UI thread after a suggestion request fails. It reports only if the failed tag is
 * still the fetcher's current tag; a failure for an older tag is dropped without a callback.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/*package*/ class TagSuggestionsFailure
    implements Runnable
{

    final TagSuggestionsRequest request;

    public void run()
    {
        if (request.tag.equals(request.fetcher.currentTag))
        {
            Logger.verbose(TagSuggestionsFetcher.TAG, LogCategory.OTHER, (new StringBuilder("Unable to retrieve suggestions for tag=")).append(request.tag).toString());
            // Clearing the current tag lets a later fetchSuggestions call for the same tag go
            // through.
            request.fetcher.clearTagIfMatches(request.tag);
            request.callback.onNoSuggestions(request.tag);
        }
    }

    TagSuggestionsFailure(TagSuggestionsRequest tagsuggestionsrequest)
    {
        request = tagsuggestionsrequest;
    }
}
