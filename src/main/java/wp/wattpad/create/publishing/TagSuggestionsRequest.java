/*
 * Runs on the fetcher's handler thread. It sends a GET to the autocomplete URL for the tag, turns
 * the JSON array into a list of strings, and posts a TagSuggestionsSuccess carrying the list to
 * the UI thread. A ConnectionUtilsException posts a TagSuggestionsFailure instead. Whether the tag
 * is still current is checked only in those UI-thread tasks.
 */
package wp.wattpad.create.publishing;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

/*package*/ class TagSuggestionsRequest
    implements Runnable
{

    final TagSuggestionsFetcher fetcher;
    final TagSuggestionsFetcher.Callback callback;
    /**
     * The tag as it was when this request was posted, compared later with the fetcher's
     * currentTag.
     */
    final String tag;

    public void run()
    {
        try
        {
            // Arrays.asList returns a fixed-size list backed by the converted array.
            List list = Arrays.asList(JsonUtils.toStringArray((JSONArray)fetcher.apiClient.makeRequest(UrlManager.getAutocompleteUrl("tag", tag), null, HttpMethod.GET, ResponseType.JSON_ARRAY), new String[0]));
            Logger.verbose(TagSuggestionsFetcher.TAG, LogCategory.OTHER, (new StringBuilder("Retrieved ")).append(list.size()).append(" suggestions for tag=").append(tag).toString());
            ThreadUtils.runOnUiThread(new TagSuggestionsSuccess(this, list));
        }
        catch (ConnectionUtilsException exception)
        {
            ThreadUtils.runOnUiThread(new TagSuggestionsFailure(this));
        }
    }

    TagSuggestionsRequest(TagSuggestionsFetcher tagsuggestionsfetcher, String requestedTag, TagSuggestionsFetcher.Callback tagCallback)
    {
        fetcher = tagsuggestionsfetcher;
        tag = requestedTag;
        callback = tagCallback;
    }
}
