package wp.wattpad.ads.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view a video ad plays in. It tells its callback when playback starts, pauses, resumes, ends
 * or fails, and its listeners the playback position while it plays and when it ends.
 */
public class VideoAdView extends VideoView {
    static final long PROGRESS_INTERVAL_MS = 250L;

    /** Told the playback position while the ad plays, and when it ends. */
    public interface Listener {
        void onProgress(int positionMs);

        void onPlayerEnded();
    }

    /** Told each change of the playback state. */
    public interface Callback {
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private Callback callback;
    private final Runnable progressReporter = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            for (Listener listener : listeners) {
                listener.onProgress(getCurrentPosition());
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(player -> {
            removeCallbacks(progressReporter);
            if (callback != null) {
                callback.onCompleted();
            }
            for (Listener listener : listeners) {
                listener.onPlayerEnded();
            }
        });
        setOnErrorListener((player, what, extra) -> {
            removeCallbacks(progressReporter);
            if (callback != null) {
                callback.onError();
            }
            return true;
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setVideoPlayerCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        boolean resumed = getCurrentPosition() > 0;
        super.start();
        if (callback != null) {
            if (resumed) {
                callback.onResume();
            } else {
                callback.onPlay();
            }
        }
        removeCallbacks(progressReporter);
        post(progressReporter);
    }

    @Override
    public void pause() {
        super.pause();
        removeCallbacks(progressReporter);
        if (callback != null) {
            callback.onPause();
        }
    }

    /** Plays on from the position, in milliseconds. */
    public void resumeFrom(int positionMs) {
        seekTo(positionMs);
        start();
    }
}
