package wp.wattpad.discover.home.subpage;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Loads a "view all" page's stories page by page: each load fetches the current next URL (the
 * page's own URL at first) and moves on to the URL the server names next, until there is none.
 */
public class StorySubpageLoader {
    private final ConnectionUtils connectionUtils;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private HttpUrl nextUrl;

    public StorySubpageLoader(ConnectionUtils connectionUtils, Scheduler ioScheduler, Scheduler uiScheduler, HttpUrl url) {
        this.connectionUtils = connectionUtils;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.nextUrl = url;
    }

    /**
     * The next page's stories and the URL of the page after it (null after the last page).
     */
    @SuppressWarnings("unchecked")
    public Single<Pair<List<BaseStoryAdapter.StoryItem>, HttpUrl>> loadStories() {
        return Single.fromCallable(new StoriesFetchCallable<>(this))
                .map(result -> (Pair<List<BaseStoryAdapter.StoryItem>, HttpUrl>) result)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler);
    }

    public HttpUrl getNextUrl() {
        return nextUrl;
    }

    public boolean hasMore() {
        return nextUrl != null;
    }

    static ConnectionUtils getConnectionUtils(StorySubpageLoader loader) {
        return loader.connectionUtils;
    }

    static void setNextUrl(StorySubpageLoader loader, HttpUrl url) {
        loader.nextUrl = url;
    }

    /**
     * Entries that are not objects are skipped.
     */
    static List<BaseStoryAdapter.StoryItem> parseStories(StorySubpageLoader loader, JSONArray stories) {
        List<BaseStoryAdapter.StoryItem> items = new ArrayList<>();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = JsonUtils.getJsonObjectOrDefault(stories, i, null);
            if (story != null) {
                items.add(BaseStoryAdapter.StoryItem.fromStory(new Story(story)));
            }
        }
        return items;
    }
}
