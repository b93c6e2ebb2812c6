package wp.wattpad.create.publishing;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wp.wattpad.ui.views.InlineMediaEditView;
import wp.wattpad.util.spannable.ResizableImageSpan;

/** The views the editor lays over the media spans of its text, one per span. */
public class InlineMediaViewManager {
    private final Map<Object, InlineMediaEditView> views = new LinkedHashMap<>();

    public InlineMediaEditView getView(Object span) {
        return views.get(span);
    }

    public List<ResizableImageSpan> getSpans() {
        List<ResizableImageSpan> spans = new ArrayList<>();
        for (Object span : views.keySet()) {
            spans.add((ResizableImageSpan) span);
        }
        return spans;
    }

    /** Adds the view over the span to the layout that holds the text view. */
    public void addView(ResizableImageSpan span, InlineMediaEditView view, TextView contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        positionView(span, contentView, params);
        ((ViewGroup) contentView.getParent()).addView(view, params);
        views.put(span, view);
    }

    public void removeView(InlineMediaEditView view, EditText editText) {
        ((ViewGroup) editText.getParent()).removeView(view);
        views.values().remove(view);
    }

    /** Places the params on the span's drawable as the text view lays it out now. */
    public void positionView(ResizableImageSpan span, TextView contentView, FrameLayout.LayoutParams params) {
        Rect bounds = span.getDrawable().getBounds();
        params.width = bounds.width();
        params.height = bounds.height();
        Layout layout = contentView.getLayout();
        int start = ((Spanned) contentView.getText()).getSpanStart(span);
        if (layout == null || start < 0) {
            return;
        }
        int line = layout.getLineForOffset(start);
        params.leftMargin = contentView.getLeft() + contentView.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(start);
        params.topMargin = contentView.getTop() + contentView.getTotalPaddingTop() + layout.getLineBaseline(line) - bounds.height();
    }
}
