package wp.wattpad.ads.video;

/** Log tag of the video ad manager. */
final class VideoAdManagerLogTag {
    private VideoAdManagerLogTag() {
    }

    static String getTag() {
        return "VideoAdManager";
    }
}
