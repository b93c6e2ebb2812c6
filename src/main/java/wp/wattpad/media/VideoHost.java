package wp.wattpad.media;

import com.google.android.youtube.player.YouTubePlayer;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Cues one video in a player and has its playback states logged: "1" playing, "2" paused, "0"
 * stopped (the player's own state codes), with the video's id.
 */
public class VideoHost {

    /** Takes a playback state of a video. */
    public interface Tracker {
        void logEvent(String state, String videoId);
    }

    /** Logs each state. */
    public static final Tracker LOG_TRACKER = (state, videoId) ->
            Logger.info(VideoHost.class.getSimpleName(), LogCategory.OTHER, "Video " + videoId + " state " + state);

    final Tracker tracker;

    public VideoHost(Tracker tracker) {
        this.tracker = tracker;
    }

    public void play(YouTubePlayer player, String videoId) {
        player.setPlaybackEventListener(new VideoPlaybackListener(this, videoId));
        player.cueVideo(videoId);
    }
}
