/*
 * Maps style, underline and link spans to tag strings by type checks. getOpenTag and getCloseTag
 * mirror each other, so the converter can open tags in span order and close them in reverse.
 */
package wp.wattpad.util.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * Gives the HTML tags that stand for a character span when styled text is written out as HTML.
 * Spans that have no tag give null.
 */
public class SpanTagHandler {

    public String getOpenTag(Object span) {
        if (span instanceof StyleSpan) {
            // Other typeface styles, such as NORMAL, fall through to null.
            int style = ((StyleSpan) span).getStyle();
            if (style == Typeface.BOLD) {
                return "<b>";
            } else if (style == Typeface.ITALIC) {
                return "<i>";
            } else if (style == Typeface.BOLD_ITALIC) {
                // Bold-italic yields two tags; its close tag lists them in reverse so they nest.
                return "<b><i>";
            }
        } else if (span instanceof UnderlineSpan) {
            return "<u>";
        } else if (span instanceof URLSpan) {
            // The URL is escaped, so a quote inside it cannot end the attribute.
            return "<a href=\"" + HtmlConverter.escape(((URLSpan) span).getURL()) + "\">";
        }
        return null;
    }

    public String getCloseTag(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            if (style == Typeface.BOLD) {
                return "</b>";
            } else if (style == Typeface.ITALIC) {
                return "</i>";
            } else if (style == Typeface.BOLD_ITALIC) {
                return "</i></b>";
            }
        } else if (span instanceof UnderlineSpan) {
            return "</u>";
        } else if (span instanceof URLSpan) {
            return "</a>";
        }
        return null;
    }
}
