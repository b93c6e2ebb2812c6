package wp.wattpad.ads.video;

/** Log tag of the video ad controller. */
final class ImaAdsControllerLogTag {
    private ImaAdsControllerLogTag() {
    }

    static String getTag() {
        return "ImaAdsController";
    }
}
