/*
 * Pre-draw listener that keeps inline media edit views aligned with the content view. On each
 * pre-draw it compares the content view's height with the last height stored on the helper. When
 * the height has changed, it repositions every media view from its span and cancels that frame.
 */
package wp.wattpad.create.publishing;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Iterator;

import wp.wattpad.ui.views.InlineMediaEditView;
import wp.wattpad.util.spannable.ResizableImageSpan;

/*package*/ class InlineMediaLayoutListener
    implements ViewTreeObserver.OnPreDrawListener
{

    final InlineMediaLayoutHelper host;

    public boolean onPreDraw()
    {
        // The new height is stored before the comparison, so the next pass returns true unless the
        // height changes again.
        int i = host.lastHeight;
        host.lastHeight = host.contentView.getHeight();
        if (host.lastHeight != i) 
        {
            // Height changed: reposition every inline media view and skip this frame.
            for (Iterator iterator = host.mediaViews.getSpans().iterator(); iterator.hasNext();)
            {
                ResizableImageSpan span = (ResizableImageSpan)iterator.next();
                InlineMediaEditView inlinemediaeditview = host.mediaViews.getView(span);
                FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)inlinemediaeditview.getLayoutParams();
                // positionView fills in the layout params in place. setLayoutParams then applies
                // them to the view.
                host.mediaViews.positionView(span, host.contentView, layoutparams);
                inlinemediaeditview.setLayoutParams(layoutparams);
            }
            // Returning false cancels this draw, so the frame that follows is drawn with the
            // updated positions.
            return false;
        }
        return true;
    }

    InlineMediaLayoutListener(InlineMediaLayoutHelper helper)
    {
        host = helper;
    }
}
