package wp.wattpad.media.video;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayer;

import wp.wattpad.util.UrlManager;

/**
 * A part's video in the slideshow. It stands as the video's player: a cued video plays from its
 * URL, and starting, pausing and stopping are told to the playback listener.
 */
public class WPVideoView extends VideoView implements YouTubePlayer {

    private PlaybackEventListener listener;

    public WPVideoView(Context context) {
        super(context);
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void cueVideo(String videoId) {
        setVideoURI(Uri.parse(UrlManager.getVideoUrl(videoId)));
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlaying();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (listener != null) {
            listener.onStopped();
        }
    }
}
