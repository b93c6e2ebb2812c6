/*
 * Implements the ad SDK's player on top of a VideoAdView. Load, play, pause, resume and stop map
 * directly to the view. Callback registration goes into the controller's shared callbacks, which
 * PlayerStateCallback notifies as the view's state changes.
 */
package wp.wattpad.ads.video;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * Plays the ads the ad SDK hands over in the controller's view.
 */
final class VideoAdPlayerImpl implements VideoAdPlayer {
    final VideoAdController controller;
    final VideoAdView view;

    VideoAdPlayerImpl(VideoAdController controller, VideoAdView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void loadAd(String url) {
        // Only sets the source; playback begins in playAd.
        view.setVideoPath(url);
    }

    @Override
    public void playAd() {
        view.start();
    }

    @Override
    public void pauseAd() {
        view.pause();
    }

    @Override
    public void resumeAd() {
        // Also calls start. The view reports this as a resume rather than a play because its
        // position is past zero.
        view.start();
    }

    @Override
    public void stopAd() {
        view.stopPlayback();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        controller.callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        controller.callbacks.remove(callback);
    }

    /** Not ready until the ad's length is known. */
    @Override
    public VideoProgressUpdate getAdProgress() {
        // A duration of zero or below means the media is not prepared, so the SDK gets "not ready"
        // rather than a 0-of-0 update.
        if (view.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(view.getCurrentPosition(), view.getDuration());
    }
}
