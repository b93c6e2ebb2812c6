/*
 * Debounced tag autocomplete. Each call with a new tag records it as currentTag, drops pending
 * requests on a private HandlerThread, and posts a TagSuggestionsRequest to run 350 ms later.
 * Results are posted to the UI thread and delivered only while their tag is still currentTag. A
 * call repeating the current tag is ignored.
 */
package wp.wattpad.create.publishing;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class TagSuggestionsFetcher
{
    public static interface Callback
    {

        public abstract void onNoSuggestions(String tag);

        public abstract void onSuggestions(String tag, List<String> list);
    }


    /**
     * Used both as the handler thread's name and as the log tag.
     */
    static final String TAG = "bi";
    /**
     * The tag whose results are wanted, or null when none is pending. Result tasks clear it once
     * they deliver.
     */
    String currentTag;
    ConnectionUtils apiClient;
    private HandlerThread handlerThread;
    private Handler handler;

    public TagSuggestionsFetcher(ConnectionUtils connectionUtils)
    {
        apiClient = connectionUtils;
        // The thread starts in the constructor and keeps running until shutdown quits it.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void shutdown()
    {
        clearCurrentTag();
        // Quitting the looper discards pending requests, and anything posted afterwards never
        // runs.
        handlerThread.quit();
    }

    public void fetchSuggestions(String tag, Callback callback)
    {
        // TextUtils.equals is null-safe. Calling twice with "fan" posts only one request, until
        // delivery or a failure clears the tag.
        if (TextUtils.equals(currentTag, tag))
        {
            Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder("Already retrieving suggestions for tag=")).append(tag).toString());
            return;
        } else
        {
            currentTag = tag;
            Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder("Retrieving suggestions for tag=")).append(tag).toString());
            // Only the most recent request is kept; earlier pending ones are dropped.
            handler.removeCallbacksAndMessages(null);
            // Typing "f", "fa", "fan" less than 350 ms apart leaves only the "fan" request to run.
            // A request that has already started cannot be removed here; its result is filtered by
            // currentTag instead.
            handler.postDelayed(new TagSuggestionsRequest(this, tag, callback), 350L);
            return;
        }
    }

    public void clearCurrentTag()
    {
        currentTag = null;
    }

    /**
     * Lets result tasks clear the current tag only if it is still theirs, so a newer tag is kept.
     */
    public void clearTagIfMatches(String tag)
    {
        if (TextUtils.equals(currentTag, tag))
        {
            clearCurrentTag();
        }
    }
}
