package wp.wattpad.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that plays a video of a part, and is paused when the reader leaves the part. */
public class VideoWebView extends WebView {

    private boolean playing;

    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Starts the video loaded in the view. */
    public void playVideo() {
        onResume();
        playing = true;
    }

    /** Stops the video where it is. */
    public void pauseVideo() {
        onPause();
        playing = false;
    }
}
