package wp.wattpad.ads.video;

/**
 * Loads one video ad and shows it once ready; its events go to the {@link VideoAdListener} set on it.
 */
public interface VideoAdLoader {
    String getName();

    void load();

    boolean isReady();

    boolean isLoading();

    VideoAdListener getVideoAd();

    void setVideoAd(VideoAdListener videoAd);

    void show();
}
