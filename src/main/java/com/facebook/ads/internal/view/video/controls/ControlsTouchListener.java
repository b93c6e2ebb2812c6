/*
 * Touch handler for the video player view that shows or hides its media controller when a finger
 * lifts, and consumes every touch event either way.
 */
package com.facebook.ads.internal.view.video.controls;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {

    final VideoPlayerView player;

    ControlsTouchListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Locked controls still consume the touch, so nothing else receives it.
        if (player.controlsLocked) {
            return true;
        }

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
