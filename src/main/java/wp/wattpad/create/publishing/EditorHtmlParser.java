/*
 * Turns part HTML into an editable SpannableStringBuilder using a TagSoup parser set to the part
 * schema. The converter changes only paragraph and video-span handling and passes every other tag
 * to the base converter. Each opening and closing <p> goes through appendParagraph. On opening it
 * applies alignment and image or video media. On closing it trims stray text after the last video
 * span. Both then keep paragraphs separated by a blank line.
 */
package wp.wattpad.create.publishing;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import wp.wattpad.media.video.VideoSource;
import wp.wattpad.util.html.HtmlParser;
import wp.wattpad.util.html.HtmlToSpannedConverter;
import wp.wattpad.util.html.PartHtmlSchema;
import wp.wattpad.util.spannable.VideoSpan;

public class EditorHtmlParser extends HtmlParser {
    private static final String TAG = "feature";

    @Override
    public SpannableStringBuilder fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        Parser parser = new Parser();

        try {
            //Ask the reader to convert it to the schema-defined XML
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema",
                    PartHtmlSchema.Holder.get());
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            // A schema property the parser does not accept is rethrown unchecked, so parsing never
            // goes on with an unconfigured parser.
            throw new RuntimeException(e);
        }

        return new EditorConverter(html, imageGetter, tagHandler, parser).parse();
    }

    private static class EditorConverter extends HtmlToSpannedConverter {
        public EditorConverter(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, Parser parser) {
            super(html, imageGetter, tagHandler, parser);
        }

        @Override
        public void handleStartTag(String tag, Attributes attributes) {
            if (tag.equalsIgnoreCase("p")) {
                appendParagraph(getOutput(), attributes, true);
            } else {
                super.handleStartTag(tag, attributes);
            }
        }

        @Override
        public void handleEndTag(String tag) {
            if (tag.equalsIgnoreCase("p")) {
                appendParagraph(getOutput(), null, false);
            } else {
                super.handleEndTag(tag);
            }
        }

        /**
         * Handles an opening or closing paragraph tag. On opening, applies the alignment and any
         * image or video media; on closing, drops text trailing a video span. Then adds the
         * paragraph spacing.
         */
        private void appendParagraph(SpannableStringBuilder m, Attributes attributes, boolean opening) {
            // The length is taken before any opening media is appended, so the newline checks
            // below test the text as it stood before this paragraph's media.
            int totalLength = m.length();

            if (opening) {
                //apply alignment immediately if the formatting tag is present
                applyAlignment(m, attributes);

                String mediaType = attributes.getValue("data-media-type");

                if ("image".equals(mediaType)) {
                    applyImageLayout(m, attributes, getImageGetter());
                } else if ("video".equals(mediaType)) {
                    appendVideo(m, attributes);
                }

            } else {
                // On closing, text between the end of the last video span and the next newline, or
                // the end if there is none, is removed. For example, a span ending at 10 with the
                // next '\n' at 14 loses characters 10 to 13.
                VideoSpan videoSpan = findLastSpan(m, VideoSpan.class);

                if (videoSpan != null) {
                    int videoSpanEndPosition = m.getSpanEnd(videoSpan);

                    int position = TextUtils.indexOf(m, "\n", videoSpanEndPosition);

                    if (position < 0) {
                        position = totalLength;
                    }

                    if (position > videoSpanEndPosition) {
                        m.replace(videoSpanEndPosition, position, "");
                        totalLength = m.length();
                    }
                }
            }

            //preserve existing newlines
            if (totalLength >= 1 && m.charAt(totalLength - 1) == '\n') {
                if (totalLength >= 2 && m.charAt(totalLength - 2) == '\n') {
                    //There are already two blank lines
                    if (!opening) {
                        m.append("\n");
                        applyBlockAlignment(m, totalLength);
                    }
                    return;
                } else {
                    //There is only one blank line, so add another one
                    m.append("\n");
                    if (!opening) {
                        applyBlockAlignment(m, totalLength);
                    }
                    return;
                }
            }

            //two new newline, if we are not at the first one
            if (totalLength != 0) {
                m.append("\n\n");
            }

            if (!opening) {
                applyBlockAlignment(m, totalLength);
            }
        }

        @Override
        protected void setVideoSpan(SpannableStringBuilder s, int start, VideoSource videoProvider, String videoId, String posterUrl, int width, int height) {
            // A size is given to the span only when both width and height are positive. Otherwise
            // it is built without dimensions. It covers from start to the current end of s.
            VideoSpan span = width > 0 && height > 0 ?
                    new VideoSpan(videoProvider, videoId, posterUrl, width, height, true, 1) :
                    new VideoSpan(videoProvider, videoId, posterUrl, true, 1);

            s.setSpan(span, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
