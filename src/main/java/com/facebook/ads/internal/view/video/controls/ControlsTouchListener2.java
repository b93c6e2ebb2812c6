/*
 * Same touch handling as the other controls listener: while controls are locked every touch is
 * swallowed, and otherwise a finger lift flips the player's media controller between shown and
 * hidden.
 */
package com.facebook.ads.internal.view.video.controls;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener2 implements View.OnTouchListener {
    final VideoPlayerView player;

    ControlsTouchListener2(VideoPlayerView videoPlayerView) {
        player = videoPlayerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Checked before the controller, so a locked player ignores taps without toggling.
        if (player.controlsLocked) {
            return true;
        }
        // Toggling on ACTION_UP alone makes each tap toggle the controller once; every event is
        // consumed.
        if (player.mediaController != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (player.mediaController.isShowing()) {
                player.mediaController.hide();
            } else {
                player.mediaController.show();
            }
        }
        return true;
    }
}
