package wp.wattpad.reader.interstitial.video.models;

/** The video ad that a video interstitial plays. */
public class VideoAdData<T extends VideoAd> {
    private final T videoAd;

    public VideoAdData(T videoAd) {
        this.videoAd = videoAd;
    }

    public T getVideoAd() {
        return videoAd;
    }
}
