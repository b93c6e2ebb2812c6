package wp.wattpad.create.editor;

import wp.wattpad.util.spannable.ResizableImageSpan;

/** Hears media spans come into and go out of the editor's text. */
public interface MediaSpanListener {
    void onSpanAdded(ResizableImageSpan span);

    void onSpanRemoved(ResizableImageSpan span);
}
