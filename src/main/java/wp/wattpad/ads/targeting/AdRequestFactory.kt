package wp.wattpad.ads.targeting

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import java.util.Locale
import wp.wattpad.dev.DevSettings
import wp.wattpad.internal.model.stories.Story
import wp.wattpad.models.WattpadUser
import android.provider.Settings
import wp.wattpad.AppState
import wp.wattpad.util.PreferenceStore
import wp.wattpad.util.UiHelper

/**
 * Factory for creating ad requests with or without targeting specific to a story or user.
 */
class AdRequestFactory(
    private val keywordTargetingHelper: AdTargetingParameters,
    private val wpPreferenceManager: PreferenceStore,
) {

    companion object {
        /**
         * Test device added to every ad request built in test mode.
         */
        private const val DEVICE_ID = "B3EEABB8EE11C2BE770B684D95219ECB"

        /**
         * Preference key under which the generated test device id is cached.
         */
        private const val DFPAH_PHYSICAL_DEVICE_ID = "dfpah_physical_device_id"
    }

    /**
     * Holds the test device id after the first lookup so later builds skip the preference read. It
     * stays null while nothing is stored or generated, so the lookup repeats.
     */
    private var cachedDeviceId: String? = null

    private fun createBuilder(): PublisherAdRequest.Builder {
        val builder = PublisherAdRequest.Builder()
        // Test devices are only registered in test mode. Otherwise the builder is returned with no
        // test devices.
        if (DevSettings.isEnabled()) {
            builder.addTestDevice(DEVICE_ID)
            var deviceID = cachedDeviceId
            // On a cache miss, read the LIFETIME preference first. A new id comes from
            // UiHelper.getDisplayMetrics only when that preference is empty too.
            if (deviceID == null) {
                deviceID = wpPreferenceManager.getString(PreferenceStore.Scope.LIFETIME, DFPAH_PHYSICAL_DEVICE_ID, null)
                cachedDeviceId = deviceID
                if (deviceID == null) {
                    // Generate device ID
                    val deviceUdid = UiHelper.md5Hex(Settings.Secure.getString(AppState.getContext().contentResolver, Settings.Secure.ANDROID_ID))
                    cachedDeviceId = deviceUdid
                    // A null result is neither persisted nor cached, so the next test-mode build
                    // tries again.
                    if (deviceUdid != null) {
                        // Persist the generated ID as a preference
                        val upperCaseUdid = deviceUdid.uppercase(Locale.getDefault())
                        cachedDeviceId = upperCaseUdid
                        wpPreferenceManager.putString(PreferenceStore.Scope.LIFETIME, DFPAH_PHYSICAL_DEVICE_ID, upperCaseUdid)
                    }
                    deviceID = cachedDeviceId
                }
            }

            // Add the cached device id (if it exists)
            deviceID?.let {
                builder.addTestDevice(it)
            }
        }

        return builder
    }

    fun buildRequest(
        user: WattpadUser?,
    ): PublisherAdRequest = createBuilderForUser(user).build()

    fun buildRequestForStory(
        user: WattpadUser?,
        story: Story,
    ): PublisherAdRequest {
        val builder = createBuilderForUser(user)

        // Each story key is added only when the helper returns one, so a missing value omits that
        // key.
        keywordTargetingHelper.getLanguage(story)?.let { builder.addCustomTargeting("Language", it) }
        keywordTargetingHelper.getCategory(story)?.let { builder.addCustomTargeting("Category", it) }
        keywordTargetingHelper.getRating(story)?.let { builder.addCustomTargeting("Rating", it) }

        return builder.build()
    }

    private fun createBuilderForUser(user: WattpadUser?): PublisherAdRequest.Builder {
        val builder = createBuilder()
        // A null user gets no user targeting. KV1 is always set for a user, but KV2 is set only
        // when an age key exists.
        user?.let {
            builder.addCustomTargeting("KV1", keywordTargetingHelper.getGenderKey(user))

            keywordTargetingHelper.getAgeKey(user)?.let { ageKey -> builder.addCustomTargeting("KV2", ageKey) }
        }

        return builder
    }
}
