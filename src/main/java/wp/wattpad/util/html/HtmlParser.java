package wp.wattpad.util.html;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Parses story HTML into styled text with TagSoup and {@link HtmlToSpannedConverter}.
 */
public class HtmlParser {

    /** Reworks the spans of freshly parsed text. */
    public interface SpanProcessor {
        Spanned process(Spanned text);
    }

    public SpannableStringBuilder fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        Parser parser = new Parser();
        try {
            parser.setProperty(Parser.schemaProperty, PartHtmlSchema.Holder.get());
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new HtmlToSpannedConverter(html, imageGetter, tagHandler, parser).parse();
    }

    /**
     * Parses the HTML and, when a processor is given, hands the result through it.
     */
    public static Spanned parse(String html, Html.TagHandler tagHandler, Html.ImageGetter imageGetter,
            SpanProcessor processor) {
        SpannableStringBuilder text = new HtmlParser().fromHtml(html, imageGetter, tagHandler);
        return processor != null ? processor.process(text) : text;
    }

    public static SpannableStringBuilder fromHtml(String html, Html.ImageGetter imageGetter, SpanProcessor processor,
            Html.TagHandler tagHandler) {
        SpannableStringBuilder text = new HtmlParser().fromHtml(html, imageGetter, tagHandler);
        return processor != null ? SpannableStringBuilder.valueOf(processor.process(text)) : text;
    }
}
