package wp.wattpad.reader.readingmodes.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import wp.wattpad.reader.callbacks.ReaderCallback;

/**
 * The pager of the paged reader. Touches on it are passed on to the reading screen too (taps
 * there show or hide the bars).
 */
public class ReaderViewPager extends ViewPager {

    private ReaderCallback readerCallback;

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReaderCallback(ReaderCallback readerCallback) {
        this.readerCallback = readerCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (readerCallback != null) {
            readerCallback.dispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
