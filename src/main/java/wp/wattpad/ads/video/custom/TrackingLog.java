package wp.wattpad.ads.video.custom;

/** Log tag of the video ad tracking. */
final class TrackingLog {
    private TrackingLog() {
    }

    static String getTag() {
        return "VideoAdTracking";
    }
}
