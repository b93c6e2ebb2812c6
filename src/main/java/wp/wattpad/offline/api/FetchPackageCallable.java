/*
 * Sends one GET for the package URL through the API's connection utilities, converts the body to
 * JSON and passes it to the API's parser, so any failure comes out of call as an exception.
 */
package wp.wattpad.offline.api;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import org.json.JSONObject;

import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

/**
 * Runs the offline package request of an [OfflinePackageApi] and parses its answer.
 */
final class FetchPackageCallable implements Callable<OfflinePackageResponse> {
    private final OfflinePackageApi api;
    private final HttpUrl url;

    FetchPackageCallable(OfflinePackageApi api, HttpUrl url) {
        this.api = api;
        this.url = url;
    }

    @Override
    public OfflinePackageResponse call() throws Exception {
        JSONObject json = OfflinePackageApi.getConnectionUtils(api)
                .execute(new Request.Builder().url(url).build(), new JsonObjectConverter());
        // A null body means no JSON came back; throwing here makes the task fail instead of giving
        // the parser nothing.
        if (json == null) {
            throw new Exception("Failed " + url);
        }
        return OfflinePackageApi.getParser(api).apiResponse(json);
    }
}
