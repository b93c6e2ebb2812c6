package wp.wattpad.ads.video;

/** Whether a video ad is playing now. */
public enum VideoAdState {
    PLAYING,
    STOPPED
}
