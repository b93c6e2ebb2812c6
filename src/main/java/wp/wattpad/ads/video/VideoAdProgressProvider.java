package wp.wattpad.ads.video;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * The progress of the content around the ads: none while an ad plays, else the view's position.
 */
final class VideoAdProgressProvider implements ContentProgressProvider {
    final VideoAdController controller;
    final VideoAdView view;

    VideoAdProgressProvider(VideoAdController controller, VideoAdView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        if (controller.playing || view.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(view.getCurrentPosition(), view.getDuration());
    }
}
