/*
 * An RxJava Action that, when run, sends a writer media "remove" analytics event for one part,
 * adding a media type only when the removed span is a video.
 */
package wp.wattpad.create.publishing

import io.reactivex.functions.Action
import wp.wattpad.internal.model.parts.MyPart
import wp.wattpad.models.EventParameter
import wp.wattpad.util.spannable.MediaSpan
import wp.wattpad.util.spannable.VideoSpan

internal class RemoveMediaTask
constructor(private val analyticsTracker: CreateAnalyticsTracker,
            private val part: MyPart,
            private val mediaSpan: MediaSpan): Action {

    override fun run() {
        analyticsTracker.run {
            val finalAdditionalParams = CreateAnalyticsTracker.buildPartIds(analyticsTracker, part).apply {
                // Only a VideoSpan adds media_type, taken from its source; any other MediaSpan
                // sends the part ids alone.
                if (mediaSpan is VideoSpan) {
                    add(EventParameter("media_type", mediaSpan.source.toString()))
                }
            }

            CreateAnalyticsTracker.getAnalyticsManager(analyticsTracker).sendEvent("writer", "media", null, "remove", *finalAdditionalParams.toTypedArray())
        }
    }
}
