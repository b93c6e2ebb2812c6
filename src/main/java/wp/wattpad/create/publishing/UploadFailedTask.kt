package wp.wattpad.create.publishing

import io.reactivex.functions.Action
import wp.wattpad.internal.model.parts.MyPart
import wp.wattpad.models.EventParam

/**
 * Used for logging unsuccessful media uploads
 */
internal class UploadFailedTask
constructor(private val analyticsTracker: CreateAnalyticsTracker,
            private val part: MyPart,
            private val mediaType: String): Action {

    override fun run() {
        analyticsTracker.run {
            val additionalParams = buildPartIds(analyticsTracker, part) + EventParam("media_type", mediaType)
            // Same parameters as the add event, but with the label "upload" and the action
            // "failed".
            analyticsManager.sendEvent("writer", "media", "upload", "failed", *additionalParams.toTypedArray())
        }
    }
}
