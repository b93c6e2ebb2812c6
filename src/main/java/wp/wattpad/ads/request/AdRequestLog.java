package wp.wattpad.ads.request;

/** Log tag of the ad request classes. */
final class AdRequestLog {
    private AdRequestLog() {
    }

    static String getTag() {
        return "AdRequest";
    }
}
