package com.facebook.ads.internal.view.video.controls;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.ads.internal.view.video.playback.PlaybackStartReason;

/**
 * Stand-in for the Audience Network SDK's video player view (its served builds keep this class
 * inside a packed dex), with the members its in-tree controls use: a plain video view.
 */
public class VideoPlayerView extends VideoView {
    boolean controlsLocked;
    MediaController mediaController;
    MediaPlayer mediaPlayer;

    public VideoPlayerView(Context context) {
        super(context);
        setOnPreparedListener(player -> mediaPlayer = player);
    }

    public void play(PlaybackStartReason reason) {
        start();
    }

    public void pause(boolean byUser) {
        pause();
    }
}
