package wp.wattpad.ads.video;

/**
 * Told when the video ad starts playing, or fails.
 */
public interface VideoPlayerControllerListener {
    void onAdStarted();

    void onAdFailed();
}
