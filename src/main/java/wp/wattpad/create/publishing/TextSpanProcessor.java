package wp.wattpad.create.publishing;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import wp.wattpad.util.html.HtmlParser;

/**
 * Readies parsed part text for the editor: the blank line that closes the last block is trimmed.
 */
public class TextSpanProcessor implements HtmlParser.SpanProcessor {

    @Override
    public Spanned process(Spanned text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        if (end == text.length()) {
            return text;
        }
        return new SpannableStringBuilder(text, 0, end);
    }
}
