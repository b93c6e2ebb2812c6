package wp.wattpad.create.publishing

import io.reactivex.functions.Action
import wp.wattpad.internal.model.parts.MyPart
import wp.wattpad.models.EventParam

internal class AddMediaTask
constructor(private val analyticsTracker: CreateAnalyticsTracker,
            private val part: MyPart,
            private val mediaType: String): Action {

    override fun run() {
        analyticsTracker.run {
            // The part ids from buildPartIds come first, with media_type appended last.
            val additionalParams = buildPartIds(analyticsTracker, part) + EventParam("media_type", mediaType)
            // Sends writer/media/add with a null label.
            analyticsManager.sendEvent("writer", "media", null, "add", *additionalParams.toTypedArray())
        }
    }
}
