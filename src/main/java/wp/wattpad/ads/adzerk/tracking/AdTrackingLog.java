package wp.wattpad.ads.adzerk.tracking;

/** Log tag of the ad tracking classes. */
final class AdTrackingLog {
    private AdTrackingLog() {
    }

    static String getLogTag() {
        return "AdTracking";
    }
}
