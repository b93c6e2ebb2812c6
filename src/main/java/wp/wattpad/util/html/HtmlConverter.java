/*
 * Walks the text line by line and turns each nonempty line into a paragraph, then steps through
 * that paragraph from one span transition to the next. At each step, an image span that starts
 * there is written and its whole range skipped. Otherwise the run's character styles are opened,
 * its text is escaped, and the styles are closed in reverse order. SpanTagHandler uses the same
 * escaping for link URLs.
 */
package wp.wattpad.util.html;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;

import wp.wattpad.util.spannable.ResizableImageSpan;

/**
 * Writes styled text out as HTML: one &lt;p&gt; per line, the line's alignment as a text-align
 * style, character spans as the tags the {@link SpanTagHandler} gives, and an image span with a
 * source as an &lt;img&gt; with its original size.
 */
public final class HtmlConverter {

    private HtmlConverter() {
    }

    /**
     * Empty text gives an empty string. Consecutive newlines make no empty paragraph: "a\n\nb"
     * gives two paragraphs.
     */
    public static String toHtml(Spanned text, SpanTagHandler tagHandler) {
        StringBuilder out = new StringBuilder();
        int length = text.length();
        int start = 0;
        while (start < length) {
            // indexOf returns length when no newline remains, so the final line is still written
            // and start steps past the end.
            int end = indexOf(text, '\n', start, length);
            if (end > start) {
                writeParagraph(out, text, start, end, tagHandler);
            }
            start = end + 1;
        }
        return out.toString();
    }

    private static void writeParagraph(StringBuilder out, Spanned text, int start, int end,
            SpanTagHandler tagHandler) {
        out.append("<p");
        AlignmentSpan[] alignments = text.getSpans(start, end, AlignmentSpan.class);
        if (alignments.length > 0) {
            // When several alignment spans cover the line, the last one returned wins; normal
            // alignment writes no style.
            Layout.Alignment alignment = alignments[alignments.length - 1].getAlignment();
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                out.append(" style=\"text-align:center;\"");
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                out.append(" style=\"text-align:right;\"");
            }
        }
        out.append('>');

        int next;
        for (int i = start; i < end; i = next) {
            // Stops at any span boundary, so within each run the set of spans stays constant.
            next = text.nextSpanTransition(i, end, Object.class);
            ImageSpan[] images = text.getSpans(i, next, ImageSpan.class);
            // Only an image span that begins exactly at i is written. Its range can reach past the
            // transition, so next jumps to the span end, clamped to the paragraph end; a span over
            // 5..9 in a paragraph ending at 7 resumes at 7.
            if (images.length > 0 && text.getSpanStart(images[0]) == i) {
                ImageSpan image = images[0];
                next = Math.min(end, Math.max(next, text.getSpanEnd(image)));
                // An image span without a source writes nothing, but its range is still skipped.
                if (image.getSource() != null) {
                    out.append("<img src=\"").append(escape(image.getSource())).append('"');
                    int width = image.getDrawable().getBounds().width();
                    int height = image.getDrawable().getBounds().height();
                    // A positive width on a ResizableImageSpan replaces the drawable's bounds as
                    // the original size.
                    if (image instanceof ResizableImageSpan && ((ResizableImageSpan) image).getWidth() > 0) {
                        width = ((ResizableImageSpan) image).getWidth();
                        height = ((ResizableImageSpan) image).getHeight();
                    }
                    out.append(" data-original-width=\"").append(width)
                            .append("\" data-original-height=\"").append(height).append('"');
                    out.append("/>");
                }
                continue;
            }
            CharacterStyle[] styles = text.getSpans(i, next, CharacterStyle.class);
            for (CharacterStyle style : styles) {
                String tag = tagHandler.getOpenTag(style);
                if (tag != null) {
                    out.append(tag);
                }
            }
            out.append(escape(text.subSequence(i, next).toString()));
            // Closing in reverse order of opening keeps the tags nested.
            for (int j = styles.length - 1; j >= 0; j--) {
                String tag = tagHandler.getCloseTag(styles[j]);
                if (tag != null) {
                    out.append(tag);
                }
            }
        }
        out.append("</p>");
    }

    /**
     * Returns end instead of -1 when the character is absent, which toHtml relies on to finish the
     * last line.
     */
    private static int indexOf(CharSequence text, char c, int start, int end) {
        for (int i = start; i < end; i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return end;
    }

    /**
     * Escapes the characters HTML gives a meaning to; runs of spaces keep their width as
     * &amp;nbsp;.
     */
    static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c == ' ' && i > 0 && text.charAt(i - 1) == ' ') {
                out.append("&nbsp;");
            } else if (c == '\uFFFC') {
                // object replacement character of a span without a source: nothing to write
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
