package wp.wattpad.ads.video;

/** A video ad kept for a story: the story and the ad unit to show. */
public class VideoAdInfo {
    private final String storyId;
    private final String adUnitId;

    public VideoAdInfo(String storyId, String adUnitId) {
        this.storyId = storyId;
        this.adUnitId = adUnitId;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
