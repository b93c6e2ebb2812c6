/*
 * Builds a log event that pairs an event name with the logged-in user name and a snapshot of
 * device details: device id, upgrade history, device year class, Play Services version, locale
 * language and free memory.
 */
package wp.wattpad.util.logger

import android.app.ActivityManager
import android.content.Context
import com.facebook.device.yearclass.YearClass
import wp.wattpad.playservices.PlayServicesHelper
import wp.wattpad.util.AppVersionUtils
import wp.wattpad.util.DeviceId
import wp.wattpad.util.account.AccountManager

class DeviceInfoCollector(
    private val context: Context,
    private val deviceId: DeviceId,
    private val accountManager: AccountManager,
    private val googlePlayServicesUtils: PlayServicesHelper
) {

    fun collectDeviceInfo(eventName: String): LogEvent {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // Integer division turns bytes into whole mebibytes and drops the remainder; for example,
        // 1,572,864,000 bytes gives 1500.
        val availableMemory = memoryInfo.availMem / (1024 * 1024)

        // Every map value is a string, so the numeric year class and memory figure are converted
        // with toString.
        return LogEvent(
            accountManager.getLoginUserName(),
            eventName,
            mapOf(
                "deviceId" to deviceId.getDeviceId(),
                "upgradeHistory" to AppVersionUtils.getUpgradeHistory(),
                "deviceYearClass" to YearClass.get(context).toString(),
                "googlePlayServices" to googlePlayServicesUtils.getVersionName(),
                "locale" to context.resources.configuration.locale.language,
                "availableMemory" to availableMemory.toString()
            )
        )
    }
}
