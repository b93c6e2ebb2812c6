/*
 * Checks that styled text survives conversion to HTML and parsing back. Spanned text goes through
 * HtmlConverter.toHtml with a SpanTagHandler. The resulting HTML comes back through
 * HtmlParser.parse or EditorHtmlParser. Each test compares both the markup produced and the spans
 * recovered.
 */
package wp.wattpad.util.html;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.create.publishing.EditorHtmlParser;
import wp.wattpad.create.publishing.TextSpanProcessor;
import wp.wattpad.util.html.handlers.TextTagHandler;
import wp.wattpad.util.spannable.ResizableImageSpan;

@RunWith(RobolectricTestRunner.class)
public class HtmlConverterTest {

    @Test
    public void savedTextParsesBackWithItsStyles() {
        SpannableStringBuilder text = new SpannableStringBuilder("Hello bold\nSecond <line> & more");
        // Bold covers characters 6 to 10, the word bold in the first line.
        text.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String html = HtmlConverter.toHtml(text, new SpanTagHandler());
        // Each newline-separated line becomes its own paragraph, and the characters <, > and & are
        // written as entities.
        assertEquals("<p>Hello <b>bold</b></p><p>Second &lt;line&gt; &amp; more</p>", html);

        Spanned parsed = HtmlParser.parse(html, new TextTagHandler(), null, new TextSpanProcessor());
        // Parsing ends each paragraph with a blank line, so the single newline comes back as two.
        // The bold range still lands at 6 to 10 because it sits in the first paragraph, before the
        // added newline.
        assertEquals("Hello bold\n\nSecond <line> & more", parsed.toString());
        StyleSpan[] bold = parsed.getSpans(0, parsed.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(6, parsed.getSpanStart(bold[0]));
        assertEquals(10, parsed.getSpanEnd(bold[0]));
    }

    @Test
    public void imageKeepsItsSourceAndOriginalSize() {
        // With null handlers and processor, the image tag alone still yields one
        // ResizableImageSpan.
        Spanned parsed = HtmlParser.parse(
                "<p><img src=\"http://img.example/a.jpg\" data-original-width=\"640\" data-original-height=\"480\"/></p>",
                null, null, null);
        ResizableImageSpan[] images = parsed.getSpans(0, parsed.length(), ResizableImageSpan.class);
        assertEquals(1, images.length);

        String html = HtmlConverter.toHtml(parsed, new SpanTagHandler());
        // The expected markup equals the input, so the span keeps the source and both
        // data-original sizes.
        assertEquals("<p><img src=\"http://img.example/a.jpg\" data-original-width=\"640\" data-original-height=\"480\"/></p>", html);
    }

    @Test
    public void editorKeepsCentredParagraphs() {
        SpannableStringBuilder text = new SpannableStringBuilder("Left\nMiddle");
        // The centre alignment covers 5 to 11, which is the word Middle after the newline at index
        // 4, marked as a paragraph span.
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 5, 11, Spanned.SPAN_PARAGRAPH);

        String html = HtmlConverter.toHtml(text, new SpanTagHandler());
        assertEquals("<p>Left</p><p style=\"text-align:center;\">Middle</p>", html);

        SpannableStringBuilder parsed = new EditorHtmlParser().fromHtml(html, null, null);
        // The search starts where Middle is found in the parsed text rather than at a fixed index,
        // so separators the parser adds before it don't shift the range.
        AlignmentSpan[] alignments = parsed.getSpans(parsed.toString().indexOf("Middle"), parsed.length(), AlignmentSpan.class);
        assertEquals(1, alignments.length);
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignments[0].getAlignment());
    }
}
