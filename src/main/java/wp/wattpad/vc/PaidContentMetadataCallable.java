/*
 * Fetches the paid-content metadata for one story and, optionally, some of its parts, for use
 * inside Single.fromCallable. The story's metadata URL gets a comma-joined parts query parameter
 * when part ids are given, the request goes through the API's connection utilities with a
 * converter built on the API's JSON parser, and a null result is turned into an exception.
 */
package wp.wattpad.vc;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.converter.FunctionConverter;
import wp.wattpad.vc.models.PaidContentMetadata;

final class PaidContentMetadataCallable<V> implements Callable {
    final String storyId;
    final VirtualCurrencyApi api;
    final List partIds;

    @Override
    public final Object call() throws Exception {
        String paidContentMetadataUrl = UrlManager.instance.getPaidContentMetadataUrl(this.storyId);
        Map emptyMap;
        // Ids "1" and "2" become the single value 1,2 under the key parts; an empty list adds no
        // query parameter at all.
        if (!(this.partIds.isEmpty())) {
            // Part ids are sent as a single comma separated "parts" query parameter
            Pair pair = TuplesKt.to("parts",
                    android.text.TextUtils.join(",", this.partIds));
            Intrinsics.checkParameterIsNotNull(pair, "pair");
            emptyMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
            Intrinsics.checkExpressionValueIsNotNull(emptyMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        } else {
            emptyMap = MapsKt.emptyMap();
        }
        paidContentMetadataUrl = UrlUtils.addQueryParams(paidContentMetadataUrl, emptyMap);
        Request request = new Request.Builder().url(paidContentMetadataUrl).build();
        PaidContentMetadata metadata = (PaidContentMetadata) VirtualCurrencyApi.getConnectionUtils(this.api)
                .execute(request,
                        new FunctionConverter(VirtualCurrencyApi.getJsonParser(this.api),
                                (Function1) new PaidContentMetadataConverter(this)));
        // Throwing rather than returning null makes the surrounding Single fail, which in turn
        // fails the zipped purchase status.
        if (metadata != null) {
            return metadata;
        }
        throw new Exception("Failed to fetch Paid Content metadata for story: " + this.storyId);
    }

    /**
     * No null checks here; PaidContentManager checks storyId and partIds before constructing.
     */
    PaidContentMetadataCallable(VirtualCurrencyApi api, String storyId, List partIds) {
        this.api = api;
        this.storyId = storyId;
        this.partIds = partIds;
    }
}
