package wp.wattpad.offline.api;

import android.text.TextUtils;

import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import okhttp3.HttpUrl;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * This is the API layer between offline downloads and the outside world
 *
 * @property connectionUtils A utility to perform API requests
 * @property parser A parser that turns JSON responses into [OfflinePackageResponse]s
 */
public class OfflinePackageApi {
    private final ConnectionUtils connectionUtils;
    private final OfflinePackageParser parser;

    public OfflinePackageApi(ConnectionUtils connectionUtils, OfflinePackageParser parser) {
        Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        this.connectionUtils = connectionUtils;
        this.parser = parser;
    }

    /**
     * These static accessors exist so helper classes in this package can reach the private fields.
     */
    public static final ConnectionUtils getConnectionUtils(OfflinePackageApi api) {
        return api.connectionUtils;
    }

    public static final OfflinePackageParser getParser(OfflinePackageApi api) {
        return api.parser;
    }

    /**
     * Fetches the offline package for the given [partIds]
     *
     * @param storyId The story ID we are looking at
     * @param partIds The parts we want
     * @return A single object containing the metadata for the parts to download
     */
    public Single<OfflinePackageResponse> fetchPackage(String storyId, Set<String> partIds) {
        // The part IDs go under the "parts" key, joined with ",": {"12", "34"} becomes "12,34", in
        // the set's iteration order. An empty set still sends the key.
        HttpUrl request = HttpUrl.get(UrlManager.instance.getOfflineBundleUrl(storyId))
                .newBuilder()
                .addQueryParameter("parts", TextUtils.join(",", partIds))
                .build();
        // The built request and this API are handed to FetchPackageCallable, which reaches the
        // connection utils and parser through the static accessors above.
        return Single.fromCallable(new FetchPackageCallable(this, request));
    }
}
