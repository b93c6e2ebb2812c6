/*
 * Turns one video view and its ad container into the two objects the Google IMA SDK consumes: a
 * VideoAdPlayer and a ContentProgressProvider, each built from this controller and the same view.
 * Alongside them it holds package-visible state (the callback list and the playing flag) and a
 * saved playback position.
 */
package wp.wattpad.ads.video;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoAdController {
    private VideoAdView videoPlayer;
    private ViewGroup adContainer;
    private VideoAdPlayer videoAdPlayer;
    private ContentProgressProvider contentProgressProvider;

    /**
     * Starts with capacity for one callback; the controller itself never adds to this list.
     */
    final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);

    private int savedPosition;

    boolean playing;

    public VideoAdController(final VideoAdView videoPlayer, final ViewGroup adContainer) {
        this.videoPlayer = videoPlayer;
        this.adContainer = adContainer;
        this.playing = false;
        this.savedPosition = 0;

        this.videoAdPlayer = new VideoAdPlayerImpl(this, videoPlayer);
        this.contentProgressProvider = new VideoAdProgressProvider(this, videoPlayer);

        videoPlayer.setVideoPlayerCallback(new PlayerStateCallback(this));
    }

    /**
     * Pair this with restorePosition; if restorePosition runs before any save, playback resumes
     * from 0, the constructor's default.
     */
    public void savePosition() {
        savedPosition = videoPlayer.getCurrentPosition();
    }

    public void restorePosition() {
        videoPlayer.resumeFrom(savedPosition);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }
}
