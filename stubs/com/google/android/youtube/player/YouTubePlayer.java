package com.google.android.youtube.player;

/**
 * Stand-in for the player of the YouTube Android Player API, which no registry serves: the
 * members the app uses. The app's own video view plays the video in its place.
 */
public interface YouTubePlayer {

    void setPlaybackEventListener(PlaybackEventListener listener);

    void cueVideo(String videoId);

    /** Told when playback starts, pauses, stops, buffers or seeks. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
