/*
 * An RxJava Action that, when run, sends a writer media "add" analytics event for one part.
 */
package wp.wattpad.create.publishing

import io.reactivex.functions.Action
import wp.wattpad.internal.model.parts.MyPart
import wp.wattpad.models.EventParameter

internal class AddMediaTask
constructor(private val analyticsTracker: CreateAnalyticsTracker,
            private val part: MyPart,
            private val mediaType: String): Action {

    override fun run() {
        analyticsTracker.run {
            // The part's id parameters come first and media_type is appended, so the event always
            // carries the media type given at construction.
            val additionalParams = CreateAnalyticsTracker.buildPartIds(analyticsTracker, part) + EventParameter("media_type", mediaType)
            CreateAnalyticsTracker.getAnalyticsManager(analyticsTracker).sendEvent("writer", "media", null, "add", *additionalParams.toTypedArray())
        }
    }
}
