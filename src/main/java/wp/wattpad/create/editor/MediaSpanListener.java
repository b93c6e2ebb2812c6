package wp.wattpad.create.editor;

import wp.wattpad.util.spannable.InlineMediaSpan;

/** Hears media spans come into and go out of the editor's text. */
public interface MediaSpanListener {
    void onSpanAdded(InlineMediaSpan span);

    void onSpanRemoved(InlineMediaSpan span);
}
