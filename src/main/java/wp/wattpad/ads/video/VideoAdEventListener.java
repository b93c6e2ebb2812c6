package wp.wattpad.ads.video;

/**
 * Told the stages of a video ad: loaded or failed, opened, closed.
 */
public interface VideoAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
