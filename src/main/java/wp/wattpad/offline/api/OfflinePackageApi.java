package wp.wattpad.offline.api;

import io.b.report;

import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.epic;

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
        b.e.b.fable.b(connectionUtils, "connectionUtils");
        b.e.b.fable.b(parser, "parser");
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
    public report<OfflinePackageResponse> fetchPackage(String storyId, Set<String> partIds) {
        // The part IDs go under the "parts" key, joined with ",": {"12", "34"} becomes "12,34", in
        // the set's iteration order. An empty set still sends the key.
        epic request = epic.g(UrlManager.INSTANCE.getOfflineBundleUrl(storyId))
                .o()
                .a("parts", b.a.drama.a((Iterable) partIds, (CharSequence) ",", null, null, 0, null, null, 62, null))
                .c();
        // The built request and this API are handed to FetchPackageCallable, which reaches the
        // connection utils and parser through the static accessors above.
        return report.a((Callable) new FetchPackageCallable(this, request));
    }
}
