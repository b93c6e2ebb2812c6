package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The part of a screen below its header, whose height the screen may set outright.
 */
public class ContentContainer extends FrameLayout {

    public ContentContainer(Context context) {
        super(context);
    }

    public ContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the content this height in pixels, in place of the share of its parent it had.
     */
    public void setContentHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        setLayoutParams(params);
    }
}
