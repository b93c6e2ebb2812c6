/*
 * Runs story, people and reading list searches and search suggestions against the web API, each as
 * an RxJava Single. Every public method wraps a package callable around this object and a query,
 * then subscribes it on the injected io scheduler, so the network call runs there and not on the
 * caller's thread. The callables reach the client, converters and parser through the static
 * accessors. Each Single is cold: nothing is fetched until it is subscribed, and each subscription
 * runs its callable again.
 */
package wp.wattpad.discover.search;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.discover.search.model.AutocompleteResult;
import wp.wattpad.discover.search.model.StorySearchResultBundle;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

/**
 * Searches the web API for stories, people and reading lists, each from the full URL of a results
 * page, on the io scheduler.
 */
public class SearchApi {
    /**
     * Performs the HTTP requests for every search kind.
     */
    private final ConnectionUtils networkClient;
    private final ResponseConverter<JSONObject> jsonObjectConverter;
    private final ResponseConverter<JSONArray> jsonArrayConverter;
    /**
     * Turns story search pages into result bundles.
     */
    private final SearchResultsParser parser;
    /**
     * Every Single returned here subscribes on this scheduler.
     */
    private final Scheduler ioScheduler;

    public SearchApi(ConnectionUtils networkClient, ResponseConverter<JSONObject> jsonObjectConverter,
                     ResponseConverter<JSONArray> jsonArrayConverter, SearchResultsParser parser, Scheduler ioScheduler) {
        this.networkClient = networkClient;
        this.jsonObjectConverter = jsonObjectConverter;
        this.jsonArrayConverter = jsonArrayConverter;
        this.parser = parser;
        this.ioScheduler = ioScheduler;
    }

    /**
     * Static accessors let the callables in this package read the private fields without holding
     * them.
     */
    static ConnectionUtils getNetworkClient(SearchApi api) {
        return api.networkClient;
    }

    static ResponseConverter<JSONObject> getJsonObjectConverter(SearchApi api) {
        return api.jsonObjectConverter;
    }

    static ResponseConverter<JSONArray> getJsonArrayConverter(SearchApi api) {
        return api.jsonArrayConverter;
    }

    static SearchResultsParser getParser(SearchApi api) {
        return api.parser;
    }

    /**
     * Completions of a search term being typed.
     */
    public Single<List<AutocompleteResult>> fetchSuggestions(String query) {
        // fromCallable defers the work until subscription, and subscribeOn moves it onto
        // ioScheduler.
        return Single.fromCallable(new AutocompleteCallable<>(this, query)).subscribeOn(ioScheduler);
    }

    /**
     * queryUrl is the complete URL of a results page, not a search term.
     */
    public Single<StorySearchResultBundle> searchStories(String queryUrl) {
        return Single.fromCallable(new StorySearchCallable<>(this, queryUrl)).subscribeOn(ioScheduler);
    }

    public Single<List<WattpadUser>> searchProfiles(String queryUrl) {
        return Single.fromCallable(new ProfileSearchCallable<>(this, queryUrl)).subscribeOn(ioScheduler);
    }

    /**
     * Takes a parsed HttpUrl instead of a string, and its result pairs the found lists with an
     * HttpUrl.
     */
    public Single<Pair<List<ReadingList>, HttpUrl>> searchReadingLists(HttpUrl queryUrl) {
        return Single.fromCallable(new ReadingListSearchCallable<>(this, queryUrl)).subscribeOn(ioScheduler);
    }
}
