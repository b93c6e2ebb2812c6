/*
 * Bridges the view's playback events to the ad SDK. Each event first updates the controller's
 * shared playing flag, which the content progress provider reads. It then reaches every callback
 * that the player registered in controller.callbacks.
 */
package wp.wattpad.ads.video;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;

/**
 * Keeps the controller's playing flag with the view's playback state, and passes each change on to
 * the ad SDK's callbacks.
 */
final class PlayerStateCallback implements VideoAdView.Callback {
    final VideoAdController controller;

    PlayerStateCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlay() {
        controller.playing = true;
        // Iterates over a copy, so a callback that adds or removes callbacks during notification
        // does not change the collection being looped over.
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(controller.callbacks)) {
            callback.onPlay();
        }
    }

    @Override
    public void onPause() {
        controller.playing = false;
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(controller.callbacks)) {
            callback.onPause();
        }
    }

    @Override
    public void onResume() {
        controller.playing = true;
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(controller.callbacks)) {
            callback.onResume();
        }
    }

    @Override
    public void onCompleted() {
        // Completion maps to the SDK's onEnded. Clearing the flag lets content progress be
        // reported again.
        controller.playing = false;
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(controller.callbacks)) {
            callback.onEnded();
        }
    }

    @Override
    public void onError() {
        // An error also clears the flag, so content progress is reported again after a failed ad.
        controller.playing = false;
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(controller.callbacks)) {
            callback.onError();
        }
    }
}
