package wp.wattpad.util.spannable;

import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.URLSpan;

import wp.wattpad.links.DataLinkClickableSpan;
import wp.wattpad.links.data.DownloadUrlData;
import wp.wattpad.links.data.LinkData;

public class SpannableUtils {

    public interface ResultListener {
        void onResult(Object response);
    }


    /**
     * Same functionality as String.replaceAll, but for Spanned text
     *
     * @param text        Spanned or string text to replace within. This cannot be null!
     * @param substring   String to replace
     * @param replacement String to replace substring with. This cannot be null!
     * @return Spanned text with all instances of substring replaced with replacement.
     */
    public static Spanned replaceAll(CharSequence text, String substring, CharSequence replacement) {
        SpannableStringBuilder source = new SpannableStringBuilder(text);
        int start = 0;
        int subStart;
        // Searching resumes after the inserted replacement, so a replacement that contains the
        // substring is not matched again. For example, replacing "a" with "ba" in "aa" gives
        // "baba".
        while ((subStart = TextUtils.indexOf(source, substring, start)) > -1) {
            source.replace(subStart, subStart + substring.length(), replacement);
            start = subStart + replacement.length();
        }

        return source;
    }

    /**
     * Returns a {@link SpannableString} using the standard {@link Html#fromHtml(String)} with the
     * added bonus of having URLSpans directed to listeners.
     *
     * @param html    html
     * @param urlspan implementation for {@link ListenerClickableSpan}
     * @return Spannable with explicit links
     */
    public static SpannableString fromHtmlWithLinks(String html, final ResultListener urlspan,
                                                    final Object data, boolean urlDefinesData,
                                                    int colorRes) {
        // Null or empty html gives an empty, span-free result.
        if (TextUtils.isEmpty(html)) {
            return new SpannableString("");
        }

        final Spanned spanned = Html.fromHtml(html);
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableString spannableString = new SpannableString(spanned);

        for (int i = 0; i < urlSpans.length; i++) {
            URLSpan span = urlSpans[i];
            int spanEnd = spanned.getSpanEnd(span);
            int spanStart = spanned.getSpanStart(span);

            spannableString.setSpan(span, spanStart, spanEnd, 0);

            if (urlspan != null) {
                ListenerClickableSpan clickablespan;

                // Every link here shares the same data object. A DownloadUrlData is overwritten
                // per link, so after the loop it holds the last link's URL.
                if (!urlDefinesData) {
                    // Hand the link's url to data that needs it
                    if (data instanceof DownloadUrlData) {
                        DownloadUrlData downloadUrlData = (DownloadUrlData) data;
                        downloadUrlData.setGroupChildrenDownloadUrl(span.getURL());
                    }

                    if (data instanceof LinkData) {
                        clickablespan = new DataLinkClickableSpan(urlspan, data, (LinkData) data, colorRes);
                    } else {
                        clickablespan = new ListenerClickableSpan(urlspan, data, colorRes);
                    }
                } else {
                    // In this mode each link's own URL string becomes the click data.
                    if (data instanceof LinkData) {
                        clickablespan = new DataLinkClickableSpan(urlspan, span.getURL(), (LinkData) data, colorRes);
                    } else {
                        clickablespan = new ListenerClickableSpan(urlspan, span.getURL(), colorRes);
                    }
                }

                // The clickable span covers exactly the same range as its URLSpan.
                spannableString.setSpan(clickablespan, spanStart, spanEnd, 0);
            }
        }

        return spannableString;
    }

    /**
     * Sets the alignment span over a region.
     *
     * @param spannable Target Spannable
     * @param align     Alignment to set surrounding text. Must be {@link Layout.Alignment#ALIGN_NORMAL},
     *                  {@link Layout.Alignment#ALIGN_CENTER}, or {@link Layout.Alignment#ALIGN_OPPOSITE}
     * @param start     Starting position. Must be a postive number or 0.
     * @param end       Ending position. Must be a postive number, 0, or {@link String#length()}
     */
    public static void setAlignment(Spannable spannable, Layout.Alignment align, int start, int end) {
        String text = spannable.toString();
        // A cursor at the very end is stepped back one so charAt stays in range.
        int charPos = start == text.length() ? start - 1 : start;

        //get cursor to top of last line
        while (charPos > 0 && text.charAt(charPos) == '\n') {
            charPos--;
        }

        //Prevent the alignment from spanning over other alignments.
        //(i.e. if center was pressed out of the bounds of a center paragraph)
        int left;

        // The paragraph starts just after the nearest preceding blank line "\n\n", or at 0 if
        // there is none.
        if ((text.lastIndexOf("\n\n", charPos)) > -1) {
            left = text.lastIndexOf("\n\n", charPos) + 2;
        } else {
            left = 0;
        }

        int right;
        // Stepping back one lets a cursor placed just after the text still find the following
        // break.
        int adjusttedEnd = end > 0 ? end - 1 : end;
        if (TextUtils.indexOf(spannable, "\n\n", adjusttedEnd) > -1) {
            // right lands on the second newline of the break, then extends over any further
            // newlines. For "ab\n\ncd" with end 2, right is 3.
            right = TextUtils.indexOf(spannable, "\n\n", adjusttedEnd) + 1;
            while (right < spannable.length() - 1 && spannable.charAt(right + 1) == '\n') {
                right++;
            }
        } else {
            right = spannable.length() - 1;
        }

        //Final modifications
        if (right == spannable.length() - 1) {
            right++;
        }

        AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(align);

        // SPAN_PARAGRAPH spans must start and end on paragraph boundaries or setSpan throws. left
        // and right are chosen to satisfy that.
        AlignmentSpan[] spans = spannable.getSpans(start, end, AlignmentSpan.class);

        // Check if setting an alignment where one didn't exist already.
        if (spans.length == 0) {
            spannable.setSpan(alignmentSpan,
                    left,
                    right,
                    Spannable.SPAN_PARAGRAPH);
            return;
        }

        // Check if we're currently within alignments, see if we need to split some up.
        AlignmentSpan first = spans[0];
        int firstSpanStart = spannable.getSpanStart(first);
        AlignmentSpan last = spans[0];
        int lastSpanStart = spannable.getSpanStart(last);
        int lastSpanEnd = spannable.getSpanEnd(last);

        // Spans wholly inside the new paragraph are dropped. The earliest-starting and
        // latest-starting spans are tracked for trimming.
        for (AlignmentSpan span : spans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            // Span is completely within paragraph.
            if (spanStart >= left && spanEnd <= right) {
                spannable.removeSpan(span);
            }

            if (spanStart < firstSpanStart) {
                first = span;
                firstSpanStart = spanStart;
            }

            if (spanStart > lastSpanStart) {
                last = span;
                lastSpanStart = spanStart;
                lastSpanEnd = spanEnd;
            }
        }

        //Resplit and removes spans if it overlaps with first/last span
        if (firstSpanStart < left) {
            spannable.removeSpan(first);
            spannable.setSpan(new AlignmentSpan.Standard(first.getAlignment()),
                    firstSpanStart,
                    left,
                    Spannable.SPAN_PARAGRAPH);
        }
        // A span running past the paragraph is recreated to start after right.
        if (lastSpanEnd > right) {
            spannable.removeSpan(last);
            spannable.setSpan(new AlignmentSpan.Standard(last.getAlignment()),
                    right + 1,
                    lastSpanEnd,
                    Spannable.SPAN_PARAGRAPH);
        }

        spannable.setSpan(alignmentSpan,
                left,
                right,
                Spannable.SPAN_PARAGRAPH);
    }

    /**
     * Sets a span over entire lines.
     *
     * @param spannable Target Spannable
     * @param what      Span to apply
     * @param start     Starting position. Must be a postive number or 0.
     * @param end       Ending position. Must be a postive number, 0, or {@link String#length()}
     * @param flags     Span flags to apply
     */
    public static void setSpanOnLines(Spannable spannable, Object what, int start, int end, int flags) {
        int length = spannable.length();

        //get cursor to top of last line
        if (start != 0 && start <= length) {
            if (spannable.charAt(start - 1) != '\n') {
                if (TextUtils.lastIndexOf(spannable, '\n', start) > -1) {
                    start = TextUtils.lastIndexOf(spannable, '\n', start) + 1;
                } else {
                    start = 0;
                }
            } else if (start > 1 && spannable.charAt(start - 2) == '\n') {
                // Already at the beginning of a paragraph
            } else {
                String string = spannable.toString();
                if ((string.lastIndexOf("\n\n", start)) > -1) {
                    start = string.lastIndexOf("\n\n", start) + 2;
                } else {
                    start = 0;
                }
            }
        }
        // An end mid-line moves forward past the next newline. An end after a single newline moves
        // to the end of the paragraph.
        if (end != 0 && end <= length) {
            //get cursor to bottom of the last line
            if (spannable.charAt(end - 1) != '\n') {
                if (TextUtils.indexOf(spannable, '\n', end) > -1) {
                    end = TextUtils.indexOf(spannable, '\n', end) + 1;
                } else {
                    end = length;
                }
            } else if (end > 1 && spannable.charAt(end - 2) == '\n') {
                // Already at the end of a paragraph
            } else {
                if (TextUtils.indexOf(spannable, "\n\n", end) > -1) {
                    end = TextUtils.indexOf(spannable, "\n\n", end) + 1;
                } else {
                    end = length;
                }
            }
        }

        //Final modifications
        if (start > end) {

        } else {
            spannable.setSpan(what,
                    start > length ? length : start,
                    end > length ? length : end,
                    flags);
        }
    }
}
