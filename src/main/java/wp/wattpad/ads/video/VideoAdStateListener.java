package wp.wattpad.ads.video;

/** Told when the video ad shown opens and when it closes. */
public interface VideoAdStateListener {
    void onVideoAdOpened();

    void onVideoAdClosed();
}
