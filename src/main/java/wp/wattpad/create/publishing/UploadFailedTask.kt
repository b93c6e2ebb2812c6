/*
 * An RxJava Action that, when run, sends a writer media analytics event marked "upload" and
 * "failed" for one part and media type.
 */
package wp.wattpad.create.publishing

import io.reactivex.functions.Action
import wp.wattpad.internal.model.parts.MyPart
import wp.wattpad.models.EventParameter

/**
 * Used for logging unsuccessful media uploads
 */
internal class UploadFailedTask
constructor(private val analyticsTracker: CreateAnalyticsTracker,
            private val part: MyPart,
            private val mediaType: String): Action {

    override fun run() {
        analyticsTracker.run {
            val additionalParams = CreateAnalyticsTracker.buildPartIds(analyticsTracker, part) + EventParameter("media_type", mediaType)
            // Unlike the add event, the third argument here is "upload" rather than null.
            CreateAnalyticsTracker.getAnalyticsManager(analyticsTracker).sendEvent("writer", "media", "upload", "failed", *additionalParams.toTypedArray())
        }
    }
}
