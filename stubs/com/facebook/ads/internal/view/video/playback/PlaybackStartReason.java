package com.facebook.ads.internal.view.video.playback;

/**
 * Stand-in for the Audience Network SDK's playback start reason (its served builds keep this
 * class inside a packed dex): why a video started.
 */
public enum PlaybackStartReason {
    USER_STARTED,
    AUTO_STARTED
}
