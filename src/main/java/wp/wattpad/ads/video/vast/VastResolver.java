/*
 * Follows a VAST chain by requesting each ad tag URL through ConnectionUtils, with VastConverter
 * as the handler, and collects the wrappers in order until an inline creative arrives. The
 * wrappers' tracking URLs are then merged into that creative. A null conversion, or a wrapper
 * pointing to a URL already requested, ends resolution with null.
 */
package wp.wattpad.ads.video.vast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.util.functional.Either;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Resolves a VAST ad tag, following wrapper redirects until an {@link InlineCreative} is reached
 */
public class VastResolver {

    private final VastConverter converter;
    private final ConnectionUtils client;

    public VastResolver(ConnectionUtils client, VastConverter converter) {
        this.client = client;
        this.converter = converter;
    }


    public InlineCreative resolve(HttpUrl url) {
        // Stops redirect loops: in A -> B -> A, the loop returns null once A comes back.
        Set<HttpUrl> seenUrls = new HashSet<>();
        List<WrapperCreative> wrappers = new ArrayList<>();
        Request request;
        Either<WrapperCreative, InlineCreative> r = null;

        while (true) {
            request = new Request.Builder().url(url).build();

            // The converter's untyped result is cast back to the Either; null means the step
            // failed.
            r = (Either<WrapperCreative, InlineCreative>) client.execute(request, converter);

            seenUrls.add(url);

            if (r == null) {
                // failure
                return null;
            }

            if (!r.isLeft()) {
                // URI at the end of the wrapper list is an inline creative
                return merge(wrappers, r.getRight());
            }

            final WrapperCreative wrapperCreative = r.getLeft();
            wrappers.add(wrapperCreative);

            // Only a repeated URL stops the loop; a chain of distinct URLs is followed to its end.
            url = wrapperCreative.adTagUrl;

            if (seenUrls.contains(url)) {
                return null;
            }
        }

    }

    /**
     * Sets remove URLs repeated across wrappers and the inline creative. Null single wrapper URLs
     * are skipped, while the inline sets are added as they are.
     */
    private InlineCreative merge(List<WrapperCreative> wrappers, InlineCreative inline) {
        if (wrappers.isEmpty()) {
            return inline;
        }

        Set<String> clickTracking = new HashSet<>();
        Set<String> fullscreenUrls = new HashSet<>();
        Set<String> exitFullscreenUrls = new HashSet<>();
        Set<String> muteUrls = new HashSet<>();
        Set<String> unmuteUrls = new HashSet<>();

        for (WrapperCreative w : wrappers) {
            clickTracking.addAll(w.clickTrackingUrls);

            if (w.fullscreenTrackingUrl != null) {
                fullscreenUrls.add(w.fullscreenTrackingUrl);
            }

            if (w.exitFullscreenTrackingUrl != null) {
                exitFullscreenUrls.add(w.exitFullscreenTrackingUrl);
            }

            if (w.muteTrackingUrl != null) {
                muteUrls.add(w.muteTrackingUrl);
            }

            if (w.unmuteTrackingUrl != null) {
                unmuteUrls.add(w.unmuteTrackingUrl);
            }
        }

        clickTracking.addAll(inline.clickTrackingUrls);
        fullscreenUrls.addAll(inline.fullscreenTrackingUrls);
        exitFullscreenUrls.addAll(inline.exitFullscreenTrackingUrls);
        muteUrls.addAll(inline.muteTrackingUrls);
        unmuteUrls.addAll(inline.unmuteTrackingUrls);

        // use the VAST of the first encountered wrapper for the merged creative
        String identifier = wrappers.get(0).vastXml;

        // Title, click-through, skip offset and duration come only from the inline creative;
        // wrappers contribute only tracking URLs. For the chain W1 -> W2 -> inline, the result
        // carries W1's VAST text.
        return new InlineCreative(inline.title, inline.clickThroughUrl, inline.skipOffset, inline.duration, clickTracking, fullscreenUrls, exitFullscreenUrls, muteUrls, unmuteUrls, identifier);
    }
}
