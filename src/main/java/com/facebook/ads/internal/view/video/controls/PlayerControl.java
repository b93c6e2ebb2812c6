/*
 * Adapts the video player view to MediaController.MediaPlayerControl so a media controller can
 * drive it: queries read the view or its MediaPlayer, and pause, seek and start are forwarded to
 * the view. Pause and seeking in both directions are always reported as allowed.
 */
package com.facebook.ads.internal.view.video.controls;

import android.widget.MediaController;
import com.facebook.ads.internal.view.video.playback.PlaybackStartReason;

class PlayerControl implements MediaController.MediaPlayerControl {

    final VideoPlayerView player;

    PlayerControl(VideoPlayerView player) {
        this.player = player;
    }


    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 when no MediaPlayer exists yet.
        return player.mediaPlayer != null ? player.mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Reports not playing while the MediaPlayer is null.
        return player.mediaPlayer != null && player.mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        player.pause(true);
    }

    @Override
    public void seekTo(final int position) {
        player.seekTo(position);
    }

    @Override
    public void start() {
        // A start from the controller is recorded as user-started playback.
        player.play(PlaybackStartReason.USER_STARTED);
    }
}
