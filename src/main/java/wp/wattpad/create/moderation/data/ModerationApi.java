/*
 * Fetches moderation classifications for a story, for one of its parts, or for its safety rating.
 * Each fetch method builds a GET request from a UrlManager URL and pairs it with a parser
 * function. executeRequest wraps both in a Single, and RequestCallable runs the call through
 * ConnectionUtils, converting the body with the shared JsonObjectConverter and then the parser.
 * RequestCallable reaches those two private fields through the static accessors at the bottom.
 */
package wp.wattpad.create.moderation.data;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

import wp.wattpad.create.moderation.PartClassification;
import wp.wattpad.create.moderation.SafetyClassification;
import wp.wattpad.create.moderation.StoryClassification;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

public class ModerationApi {

    private final ConnectionUtils connectionUtils;
    private final ClassificationParser parser;
    private final JsonObjectConverter responseHandler;
    
    public ModerationApi(ConnectionUtils connectionUtils, ClassificationParser parser) {
        this.connectionUtils = connectionUtils;
        this.parser = parser;
        responseHandler = new JsonObjectConverter();
    }
    
    public io.reactivex.Single<StoryClassification> fetchStoryClassification(String storyId) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, so that failure comes
        // from this call itself, not from the returned Single.
        String url = UrlManager.instance.getStoryClassificationUrl(storyId);
        Request request = new Request.Builder().url(HttpUrl.get(url)).build();
        return executeRequest(request, (Function1) new ParseStoryFunction(parser));
    }
    
    public io.reactivex.Single<PartClassification> fetchPartClassification(String storyId, String partId) {
        String url = UrlManager.instance.getPartClassificationUrl(storyId, partId);
        Request request = new Request.Builder().url(HttpUrl.get(url)).build();
        return executeRequest(request, (Function1) new ParsePartFunction(parser));
    }
    
    public io.reactivex.Single<SafetyClassification> fetchSafetyClassification(String storyId) {
        String url = UrlManager.getStorySafetyUrl(storyId);
        Request request = new Request.Builder().url(HttpUrl.get(url)).build();
        return executeRequest(request, (Function1) new ParseSafetyFunction(parser));
    }

    private <T> io.reactivex.Single<T> executeRequest(Request request, Function1<? super JSONObject, ? extends T> function) {
        // fromCallable defers the network call until subscription and runs it again on each
        // subscribe; an exception thrown by the callable reaches subscribers as onError.
        return io.reactivex.Single.fromCallable((Callable) new RequestCallable(this, request, function));
    }

    /**
     * Static accessors let RequestCallable read the private fields.
     */
    public static final ConnectionUtils getConnectionUtils$p(ModerationApi $this) {
        return $this.connectionUtils;
    }

    public static final JsonObjectConverter getResponseHandler$p(ModerationApi $this) {
        return $this.responseHandler;
    }
}
