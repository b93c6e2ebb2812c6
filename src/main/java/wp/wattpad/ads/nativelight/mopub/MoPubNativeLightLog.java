package wp.wattpad.ads.nativelight.mopub;

/** Log tag of the MoPub native light ad classes. */
final class MoPubNativeLightLog {
    private MoPubNativeLightLog() {
    }

    static String getTag() {
        return "MoPubNativeLight";
    }
}
