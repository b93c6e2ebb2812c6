/*
 * Re-lays out the slideshow's video view on the UI thread, reaching the activity through the host
 * layout runnable so a torn-down screen is left alone.
 */
package wp.wattpad.media.activities;

import wp.wattpad.media.video.WPVideoView;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fits the video on screen again after the slideshow's layout changed size.
 */
class VideoLayoutRunnable implements Runnable {
    final SlideshowLayoutRunnable host;
    final WPVideoView videoView;

    VideoLayoutRunnable(SlideshowLayoutRunnable host, WPVideoView videoView) {
        this.host = host;
        this.videoView = videoView;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> {
            // The check runs when the posted task executes, so a screen destroyed between posting
            // and running gets no layout request.
            if (!host.activity.isDestroyed()) {
                videoView.requestLayout();
            }
        });
    }
}
