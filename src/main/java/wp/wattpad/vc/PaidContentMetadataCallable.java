package wp.wattpad.vc;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.parser.ConvertingResponseParser;
import wp.wattpad.util.network.connection.parsers.ResponseParser;
import wp.wattpad.vc.models.PaidContentMetadata;

/**
 * Loads paid content metadata for one story, optionally limited to the given part ids. A null
 * parse result becomes an exception, so callers never receive null.
 */
final class PaidContentMetadataCallable<V> implements Callable {
    final String storyId;
    final VirtualCurrencyApi api;
    final List partIds;

    @Override
    public final Object call() throws Exception {
        String paidContentMetadataUrl = UrlManager.instance.getPaidContentMetadataUrl(this.storyId);
        Map emptyMap;
        // With no part ids the "parts" parameter is left out entirely rather than sent empty. For
        // part ids 11 and 12 the parameter is parts=11,12.
        if (!(this.partIds.isEmpty())) {
            // Part ids are sent as a single comma separated "parts" query parameter
            b.comedy pair = b.fable.a("parts",
                    b.a.drama.a((Iterable) this.partIds, (CharSequence) ",", null, null, 0, null, null, 62, null));
            b.e.b.fable.b(pair, "pair");
            emptyMap = Collections.singletonMap(pair.a(), pair.b());
            b.e.b.fable.a(emptyMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        } else {
            emptyMap = b.a.allegory.a();
        }
        paidContentMetadataUrl = UrlUtils.addQueryParams(paidContentMetadataUrl, emptyMap);
        Request request = new Request.Builder().url(paidContentMetadataUrl).build();
        // The JSON body is parsed first and then converted by a converter that is handed this
        // callable.
        PaidContentMetadata metadata = (PaidContentMetadata) VirtualCurrencyApi.getConnectionUtils(this.api)
                .execute(request,
                        (ResponseParser) new ConvertingResponseParser((ResponseParser) VirtualCurrencyApi.getJsonParser(this.api),
                                (b.e.a.anecdote) new PaidContentMetadataConverter(this)));
        if (metadata != null) {
            return metadata;
        }
        // The story id goes into the message so a failure can be traced to its story.
        throw new Exception("Failed to fetch Paid Content metadata for story: " + this.storyId);
    }

    PaidContentMetadataCallable(VirtualCurrencyApi api, String storyId, List partIds) {
        this.api = api;
        this.storyId = storyId;
        this.partIds = partIds;
    }
}
