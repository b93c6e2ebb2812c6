/*
 * Turns an HTML string into styled Android text by acting as a SAX ContentHandler. parse() gives
 * the string to the supplied XMLReader, whose element callbacks send each tag through
 * handleStartTag and handleEndTag, while characters appends whitespace-collapsed text to the one
 * shared output builder. Inline styles, fonts, links and headings are built in two steps: the
 * opening tag leaves a zero-length marker span at the current end, and the closing tag finds the
 * latest marker of that kind, removes it and, if text was added since, sets the real span over
 * that range. Block tags keep a blank line between blocks, and after parsing, paragraph-style
 * spans are trimmed, dropped or re-flagged to fit line boundaries. Tags that match no named branch
 * go to the optional tag handler when one is set.
 */
package wp.wattpad.util.html;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.views.TagUrlSpan;
import wp.wattpad.media.video.VideoSource;
import wp.wattpad.util.html.image.ResizableDrawable;
import wp.wattpad.util.html.image.SizedImageGetter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.WPUnderlineSpan;
import wp.wattpad.util.spannable.PendingImageSpan;
import wp.wattpad.util.spannable.ImageLayoutSpan;
import wp.wattpad.util.spannable.ResizableImageSpan;
import wp.wattpad.util.spannable.Placeholder;
import wp.wattpad.util.spannable.VideoSpan;
import wp.wpbeta.R;

/**
 * Each instance holds the state of one conversion: output is created in the constructor and parse
 * only appends to it, so calling parse twice on one instance yields both results in sequence.
 */
public class HtmlToSpannedConverter implements ContentHandler {

	private static final String	logTag	= "article";

	private String						html;
	private SpannableStringBuilder		output;
	/**
	 * Also handed to the tag handler on every delegated tag, along with the output builder.
	 */
	private XMLReader					reader;

	private Html.ImageGetter			imageGetter;
	private Html.TagHandler				tagHandler;

	public HtmlToSpannedConverter(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
			XMLReader reader) {
		this.html = html;
		output = new SpannableStringBuilder();
		this.imageGetter = imageGetter;
		this.tagHandler = tagHandler;
		this.reader = reader;
	}

	/**
	 * The content handler must be registered before reader.parse, because the parse callbacks are
	 * what fill the output; checked IO and SAX failures are rethrown unchecked.
	 */
	public SpannableStringBuilder parse() {
		reader.setContentHandler(this);
		try {
			reader.parse(new InputSource(new StringReader(html)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}

		// Second pass over paragraph spans such as QuoteSpan and AlignmentSpan;
		// SpannableStringBuilder throws when a SPAN_PARAGRAPH span does not start and end on a
		// paragraph boundary, so each span is checked before it is re-flagged.
		Object[] spans = getOutput().getSpans(0, getOutput().length(), ParagraphStyle.class);
		for (int i = 0; i < spans.length; i++) {
			int start = getOutput().getSpanStart(spans[i]);
			int end = getOutput().getSpanEnd(spans[i]);



			// A span ending on a blank line is pulled back one character; for "abc\n\n" with the
			// span over 0..5, end becomes 4, just after the first newline.
			if (end - 2 >= 0 && getOutput().charAt(end - 1) == '\n'
					&& getOutput().charAt(end - 2) == '\n') {
				end--;
			}

			// A span that covers nothing is removed; one whose start is not preceded by a newline
			// is logged and keeps its old flags instead of being re-set.
			if (end == start) {
				getOutput().removeSpan(spans[i]);
			} else if (start > 0 && getOutput().charAt(start - 1) != '\n') {
				Logger.logError(logTag, LogCategory.OTHER, "CovertToParaggraphSpan error with SPAN_TYPE:" + spans[i].getClass().getSimpleName() + 
						"=>START_POS:" + start + 
						", END_POS:" + end + 
						" and SPAN_FLAG:" + getOutput().getSpanFlags(spans[i]) + 
						"=>" + getOutput().toString(), true);
			} else {
				getOutput().setSpan(spans[i], start, end, Spannable.SPAN_PARAGRAPH);
			}
		}

		return getOutput();
	}

	public void handleStartTag(String tag, Attributes attributes) {
		if (tag.equalsIgnoreCase("br")) {
			// Line breaks are emitted when the closing tag is handled.
		} else if (tag.equalsIgnoreCase("p")) {
			// Opening a paragraph or div makes sure earlier text is separated from it by a blank
			// line.
			ensureBlankLine(getOutput());
		} else if (tag.equalsIgnoreCase("div")) {
			ensureBlankLine(getOutput());
		} else if (tag.equalsIgnoreCase("strong")) {
			appendMark(getOutput(), new BoldMark());
		} else if (tag.equalsIgnoreCase("b")) {
			appendMark(getOutput(), new BoldMark());
		} else if (tag.equalsIgnoreCase("em")) {
			appendMark(getOutput(), new ItalicMark());
		} else if (tag.equalsIgnoreCase("cite")) {
			appendMark(getOutput(), new ItalicMark());
		} else if (tag.equalsIgnoreCase("dfn")) {
			appendMark(getOutput(), new ItalicMark());
		} else if (tag.equalsIgnoreCase("i")) {
			appendMark(getOutput(), new ItalicMark());
		} else if (tag.equalsIgnoreCase("big")) {
			appendMark(getOutput(), new BigMark());
		} else if (tag.equalsIgnoreCase("small")) {
			appendMark(getOutput(), new SmallMark());
		} else if (tag.equalsIgnoreCase("font")) {
			openFont(getOutput(), attributes);
		} else if (tag.equalsIgnoreCase("blockquote")) {
			// The blank line is added before the quote marker so the marker sits at the start of a
			// line, which the paragraph check in parse needs.
			ensureBlankLine(getOutput());
			appendMark(getOutput(), new QuoteMark());
		} else if (tag.equalsIgnoreCase("tt")) {
			appendMark(getOutput(), new MonospaceMark());
		} else if (tag.equalsIgnoreCase("a")) {
			openLink(getOutput(), attributes);
		} else if (tag.equalsIgnoreCase("u")) {
			appendMark(getOutput(), new UnderlineMark());
		} else if (tag.equalsIgnoreCase("sup")) {
			appendMark(getOutput(), new SuperscriptMark());
		} else if (tag.equalsIgnoreCase("sub")) {
			appendMark(getOutput(), new SubscriptMark());
		} else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
				&& tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
			ensureBlankLine(getOutput());
			appendMark(getOutput(), new HeadingLevel(tag.charAt(1) - '1'));
		} else if (tag.equalsIgnoreCase("img")) {
			// Images are built entirely on the start tag; a closing img tag falls through to the
			// tag handler when one is set.
			appendImage(getOutput(), attributes, imageGetter);
		} else if (tagHandler != null) {
			tagHandler.handleTag(true, tag, getOutput(), reader);
		}
	}

	public void handleEndTag(String tag) {
		if (tag.equalsIgnoreCase("br")) {
			getOutput().append("\n");
		} else if (tag.equalsIgnoreCase("p")) {
			ensureBlankLine(getOutput());
		} else if (tag.equalsIgnoreCase("div")) {
			ensureBlankLine(getOutput());
		} else if (tag.equalsIgnoreCase("strong")) {
			applyMark(getOutput(), BoldMark.class, new StyleSpan(Typeface.BOLD));
		} else if (tag.equalsIgnoreCase("b")) {
			applyMark(getOutput(), BoldMark.class, new StyleSpan(Typeface.BOLD));
		} else if (tag.equalsIgnoreCase("em")) {
			applyMark(getOutput(), ItalicMark.class, new StyleSpan(Typeface.ITALIC));
		} else if (tag.equalsIgnoreCase("cite")) {
			applyMark(getOutput(), ItalicMark.class, new StyleSpan(Typeface.ITALIC));
		} else if (tag.equalsIgnoreCase("dfn")) {
			applyMark(getOutput(), ItalicMark.class, new StyleSpan(Typeface.ITALIC));
		} else if (tag.equalsIgnoreCase("i")) {
			applyMark(getOutput(), ItalicMark.class, new StyleSpan(Typeface.ITALIC));
		} else if (tag.equalsIgnoreCase("big")) {
			applyMark(getOutput(), BigMark.class, new RelativeSizeSpan(1.25f));
		} else if (tag.equalsIgnoreCase("small")) {
			applyMark(getOutput(), SmallMark.class, new RelativeSizeSpan(0.8f));
		} else if (tag.equalsIgnoreCase("font")) {
			closeFont(getOutput());
		} else if (tag.equalsIgnoreCase("blockquote")) {
			// The blank line is added before the quote span is applied, so the span ends on "\n\n"
			// and parse then trims it to end after one newline.
			ensureBlankLine(getOutput());
			applyMark(getOutput(), QuoteMark.class, new QuoteSpan());
		} else if (tag.equalsIgnoreCase("tt")) {
			applyMark(getOutput(), MonospaceMark.class, new TypefaceSpan("monospace"));
		} else if (tag.equalsIgnoreCase("a")) {
			closeLink(getOutput());
		} else if (tag.equalsIgnoreCase("u")) {
			applyMark(getOutput(), UnderlineMark.class, new WPUnderlineSpan());
		} else if (tag.equalsIgnoreCase("sup")) {
			applyMark(getOutput(), SuperscriptMark.class, new SuperscriptSpan());
		} else if (tag.equalsIgnoreCase("sub")) {
			applyMark(getOutput(), SubscriptMark.class, new SubscriptSpan());
		} else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
				&& tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
			// closeHeading strips the newlines added here from the end of the heading span.
			ensureBlankLine(getOutput());
			closeHeading(getOutput());
		} else if (tagHandler != null) {
			tagHandler.handleTag(false, tag, getOutput(), reader);
		}
	}

	/**
	 * Leaves the builder ending with at least two newlines unless it is empty: "ab" becomes
	 * "ab\n\n", "ab\n" becomes "ab\n\n", "ab\n\n" is unchanged, and an empty builder stays empty
	 * so no leading blank line appears.
	 */
	private static void ensureBlankLine(SpannableStringBuilder ssb) {
		int length = ssb.length();
		if (length >= 1 && ssb.charAt(length - 1) == '\n') {
			if (length >= 2 && ssb.charAt(length - 2) == '\n') {
				return;
			} else {
				ssb.append("\n");
			}
		} else if (length != 0) {
			ssb.append("\n\n");
		}
	}

	/**
	 * Empty marker classes: only the class matters, because applyMark finds the open marker by its
	 * kind.
	 */
	private static class BoldMark {
	}

	private static class ItalicMark {
	}

	private static class UnderlineMark {
	}

	private static class BigMark {
	}

	private static class SmallMark {
	}

	private static class QuoteMark {
	}

	private static class MonospaceMark {
	}

	private static class SuperscriptMark {
	}

	private static class SubscriptMark {
	}

	/**
	 * Marker that carries the href from the opening link tag to the closing one.
	 */
	private static class LinkTarget {
		private String	href;

		public LinkTarget(String href) {
			setHref(href);
		}

		public String getHref() {
			return href;
		}

		public void setHref(String href) {
			this.href = href;
		}
	}

	/**
	 * Marker that carries the color and face attributes from the opening font tag to the closing
	 * one.
	 */
	private static class FontAttributes {
		private String	color;
		private String	face;

		public FontAttributes(String color, String face) {
			setColor(color);
			setFace(face);
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}
	}

	/**
	 * Marker holding the zero-based heading level used as the index into headingScales.
	 */
	private static class HeadingLevel {
		private int	level;

		public HeadingLevel(int level) {
			this.level = level;
		}
	}

	/**
	 * Returns null when no span of the kind exists; otherwise the last element of getSpans is
	 * taken as the innermost open marker, so nested tags of one kind close innermost first.
	 */
	public <T> T findLastSpan(Spanned text, Class<T> kind) {
		T[] objs = text.getSpans(0, text.length(), kind);
		if (objs.length == 0) {
			return null;
		} else {
			return objs[objs.length - 1];
		}
	}

	/**
	 * SPAN_MARK_MARK keeps the zero-length marker at its offset while text appended there goes
	 * after it, so the marker's start records where the tag opened.
	 */
	protected void appendMark(SpannableStringBuilder ssb, Object mark) {
		int len = ssb.length();
		ssb.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
	}

	/**
	 * The style covers from the marker's start to the current end; when both are equal, as with
	 * "<b></b>", the marker is removed and no span is added.
	 */
	protected void applyMark(SpannableStringBuilder ssb, Class kind, Object repl) {
		int len = ssb.length();
		Object obj = findLastSpan(ssb, kind);
		int where = ssb.getSpanStart(obj);

		ssb.removeSpan(obj);

		if (where != len) {
			ssb.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Only a data-image-layout value of "one-horizontal" produces a span; a missing or other value
	 * adds nothing to the builder.
	 */
	protected void applyImageLayout(SpannableStringBuilder ssb, Attributes attributes,
			Html.ImageGetter imageGetter) {
		String imageLayout = attributes.getValue("data-image-layout");
		if (imageLayout == null) {
			return;
		}

		// The getter is asked for a default drawable with a null source; the fallback resource
		// gets its intrinsic size as bounds, because an image span measures its drawable by those
		// bounds.
		Drawable unknown = imageGetter != null ? imageGetter.getDrawable(null) : null;
		if (unknown == null) {
			unknown = AppState.getContext().getResources().getDrawable(R.drawable.unknown_image);
			unknown.setBounds(0, 0, unknown.getIntrinsicWidth(), unknown.getIntrinsicHeight());
		}

		ImageLayoutSpan imageLayoutSpan = null;
		if (imageLayout.equals("one-horizontal")) {
			imageLayoutSpan = new ImageLayoutSpan(unknown, 1);
		}

		if (imageLayoutSpan == null) {
			return;
		}

		// One placeholder is appended and the layout span covers exactly that appended text.
		int where = ssb.length();
		ssb.append(Placeholder.PLACEHOLDER_TEXT);
		ssb.setSpan(imageLayoutSpan, where, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Needs a src and both original dimensions above zero; otherwise it only logs, so the image
	 * leaves no trace in the text.
	 */
	protected void appendImage(SpannableStringBuilder ssb, Attributes attributes,
			Html.ImageGetter imageGetter) {
		String src = attributes.getValue("src");
		int originalWidth = getDimensionAttribute(attributes, "data-original-width");
		int originalHeight = getDimensionAttribute(attributes, "data-original-height");
		if ((src == null) || originalWidth <= 0 || originalHeight <= 0) {
			Logger.logInfo(logTag, "handleImageBody", LogCategory.OTHER,
					"Don't know how to handle src=" + src + " width=" + originalWidth + " height=" + originalHeight);
			return;
		}

		Drawable gif = null;
		try {
			// A sized getter receives the original dimensions up front; any exception from either
			// getter is logged and treated as no drawable.
			if (imageGetter instanceof SizedImageGetter) {
				gif = ((SizedImageGetter)imageGetter).getDrawableSized(src, originalWidth, originalHeight);
			} else if (imageGetter != null) {
				gif = imageGetter.getDrawable(src);
			}
			
		} catch (Exception e) {
			Logger.logDebug(logTag, LogCategory.NETWORK, "Error fetching image from story text");
		}

		// Offline-image fallback, sized to its intrinsic bounds so the span can measure it.
		if (gif == null) {
			gif = AppState.getContext().getResources().getDrawable(R.drawable.ic_offline_image);
			gif.setBounds(0, 0, gif.getIntrinsicWidth(), gif.getIntrinsicHeight());
		}

		// Only the last pending span is checked: if it already has a source, a new span is
		// appended even when earlier pending spans still lack one.
		PendingImageSpan imageSpan = findLastSpan(ssb, PendingImageSpan.class);
		boolean imageSpanReused = false;
		if (imageSpan != null && imageSpan.getSource() == null) {
			imageSpanReused = true;
			// Fill in the last pending span that has no source yet instead of adding a new one.
			imageSpan.setWidth(originalWidth);
			imageSpan.setHeight(originalHeight);
			imageSpan.setSource(src);
			
			// The existing drawable takes the new source, and when the fetched drawable is also
			// resizable, its bounds state and bounds are copied over; its own source replaces src
			// only when it has cached bounds.
			if (imageSpan.getDrawable() instanceof ResizableDrawable) {
				ResizableDrawable existingResizableDrawable = (ResizableDrawable) imageSpan.getDrawable();
				existingResizableDrawable.setSource(src);
				
				if (gif instanceof ResizableDrawable) {
					ResizableDrawable newResizableDrawable = (ResizableDrawable) gif;
					
					if (newResizableDrawable.hasCachedBounds()) {
						existingResizableDrawable.setSource(newResizableDrawable.getSource());
					}
					existingResizableDrawable.applyBoundsState(newResizableDrawable.getBoundsState(), true);
					existingResizableDrawable.setBounds(gif.getBounds());
				}
			}
		}

		// Without reuse, a placeholder is appended and a baseline-aligned resizable span covering
		// it carries the src and original dimensions.
		if (imageSpanReused == false) {
			int where = ssb.length();
			ssb.append(Placeholder.PLACEHOLDER_TEXT);
			ResizableImageSpan resizableImageSpan = new ResizableImageSpan(gif, src, ImageSpan.ALIGN_BASELINE);
			resizableImageSpan.setWidth(originalWidth);
			resizableImageSpan.setHeight(originalHeight);
			ssb.setSpan(resizableImageSpan, where, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Returns -1 when the attribute is missing or not an integer, since parseInt throws
	 * NumberFormatException for null as well; "abc" gives -1 and appendImage then skips the image.
	 * Negative input such as "-5" parses as is and is also rejected by the caller.
	 */
	private int getDimensionAttribute(Attributes attributes, String attributeName) {
		String stringValue = attributes.getValue(attributeName);
		try {
		    return Integer.parseInt(stringValue);
		} catch (NumberFormatException e) {
		    Logger.logWarning(logTag, "getDimensionAttribute", LogCategory.OTHER,
                    "Failed to parse " + stringValue);
		    return -1;
		}
    }

	/**
	 * Needs a source and a video id; the preview image URL may be null and is passed through
	 * unchanged.
	 */
	protected void appendVideo(SpannableStringBuilder ssb, Attributes attributes) {
		String sourceString = attributes.getValue("data-video-source");
		String videoId = attributes.getValue("data-video-id");
		String imageURLString = attributes.getValue("data-preview-image");

		if (sourceString == null || videoId == null) {
			return;
		}

		// The start offset is taken before the placeholder is appended, so the span set later
		// covers the placeholder.
		int where = ssb.length();
		VideoSource source = VideoSource.of(sourceString);
		ssb.append(Placeholder.PLACEHOLDER_TEXT);

		// The video size is not parsed, so 0 is passed as width and height.
		setVideoSpan(ssb, where, source, videoId, imageURLString, 0, 0);
	}

	/**
	 * Picks the unsized constructor when either dimension is zero or negative, so 640 by 0 builds
	 * an unsized span; the span runs from where to the current end, so the caller must already
	 * have appended its placeholder.
	 */
	protected void setVideoSpan(SpannableStringBuilder ssb, int where, VideoSource source,
			String videoId, String previewImageURLString, int videoWidth, int videoHeight) {
		VideoSpan videoSpan;
		if (videoWidth <= 0 || videoHeight <= 0) {
			videoSpan = new VideoSpan(source, videoId, previewImageURLString,
					false, ImageSpan.ALIGN_BASELINE);
		} else {
			videoSpan = new VideoSpan(source, videoId, previewImageURLString, videoWidth,
					videoHeight, false, ImageSpan.ALIGN_BASELINE);
		}
		ssb.setSpan(videoSpan, where, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Attributes are read by empty namespace URI and local name; either may be null and is kept as
	 * is in the marker.
	 */
	protected void openFont(SpannableStringBuilder ssb, Attributes attributes) {
		String color = attributes.getValue("", "color");
		String face = attributes.getValue("", "face");

		int where = ssb.length();
		ssb.setSpan(new FontAttributes(color, face), where, where, Spannable.SPAN_MARK_MARK);
	}

	protected void closeFont(SpannableStringBuilder ssb) {
		int len = ssb.length();

		Object obj = findLastSpan(ssb, FontAttributes.class);
		int where = ssb.getSpanStart(obj);

		ssb.removeSpan(obj);

		if (where != len) {
			FontAttributes fa = (FontAttributes) obj;

			if (!TextUtils.isEmpty(fa.getColor()) && fa.getColor().startsWith("@")) {
				Resources res = Resources.getSystem();
				String name = fa.getColor().substring(1);
				int colorRes = res.getIdentifier(name, "color", "android");
				if (colorRes != 0) {
					ColorStateList colors = res.getColorStateList(colorRes);
					ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, colors, null), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// The face string is used directly as the font family name of the TypefaceSpan.
			if (fa.getFace() != null) {
				ssb.setSpan(new TypefaceSpan(fa.getFace()), where, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * The href may be null; closeLink then adds no link span.
	 */
	protected void openLink(SpannableStringBuilder ssb, Attributes attributes) {
		String href = attributes.getValue("", "href");
		int len = ssb.length();
		ssb.setSpan(new LinkTarget(href), len, len, Spannable.SPAN_MARK_MARK);
	}

	protected void closeLink(SpannableStringBuilder ssb) {
		int len = ssb.length();
		Object obj = findLastSpan(ssb, LinkTarget.class);
		int where = ssb.getSpanStart(obj);
		ssb.removeSpan(obj);

		// Links to a /user/ path on the domain in the pattern, with an optional query, get a
		// TagUrlSpan plus a background color; every other non-null href gets a plain URLSpan.
		if (where != len) {
			LinkTarget linkTarget = (LinkTarget) obj;
			String href = linkTarget.getHref();
			if (href != null) {
				if (href.matches(".*wattpad.com/user/.+(\\?.*)?")) {
					ssb.setSpan(new TagUrlSpan(linkTarget.getHref()), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					ssb.setSpan(new BackgroundColorSpan(AppState.getContext().getResources()
							.getColor(R.color.tag_url_background_span_colour)), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ssb.setSpan(new URLSpan(linkTarget.getHref()), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	/**
	 * Trailing newlines are counted back from the end, so for "Title\n\n" the span covers only
	 * "Title"; a heading holding only newlines gets no span.
	 */
	protected void closeHeading(SpannableStringBuilder ssb) {
		int len = ssb.length();
		Object obj = findLastSpan(ssb, HeadingLevel.class);
		int where = ssb.getSpanStart(obj);

		ssb.removeSpan(obj);

		// Trailing newlines are kept out of the heading span.
		while (len > where && ssb.charAt(len - 1) == '\n') {
			len--;
		}

		if (where != len) {
			HeadingLevel h = (HeadingLevel) obj;
			ssb.setSpan(new RelativeSizeSpan(headingScales[h.level]), where, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new StyleSpan(Typeface.BOLD), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Relative sizes indexed by HeadingLevel.level, from 1.5f for h1 down to 1.0f for h6, where
	 * only bold remains.
	 */
	private static final float[]	headingScales	= { 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f };

	/**
	 * Tags are matched by localName and qName is ignored, so the reader must report local names
	 * for tags to be recognized.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		handleStartTag(localName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		handleEndTag(localName);
	}

	/**
	 * Collapses each run of spaces and newlines into one space and drops whitespace at the very
	 * start of the output; "Hi" followed by "  \n there" gives "Hi there". Tabs and other
	 * whitespace are copied unchanged.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		StringBuilder sb = new StringBuilder();

		/*
		 * Ignore whitespace that immediately follows other whitespace; newlines
		 * count as spaces.
		 */

		for (int i = 0; i < length; i++) {
			char c = ch[i + start];

			if (c == ' ' || c == '\n') {
				char pred;
				int len = sb.length();

				// When nothing has been collected yet, the previous character comes from the
				// output, so collapsing carries across separate character callbacks and past
				// newlines added by block tags.
				if (len == 0) {
					len = getOutput().length();

					if (len == 0) {
						pred = '\n';
					} else {
						pred = getOutput().charAt(len - 1);
					}
				} else {
					pred = sb.charAt(len - 1);
				}

				if (pred != ' ' && pred != '\n') {
					sb.append(' ');
				}
			} else {
				sb.append(c);
			}
		}
		getOutput().append(sb);
	}

	@Override
	public void endDocument() {}

	/**
	 * Image and video blocks get a center marker and their style attribute is not read; otherwise
	 * each "key:value" entry is checked, entries without exactly one colon are skipped, and
	 * text-align right, center or left becomes a zero-length alignment marker. "text-align:
	 * center; color: red" yields one center marker.
	 */
	protected void applyAlignment(SpannableStringBuilder ssb, Attributes attributes) {
		String typeAttr = attributes.getValue("data-media-type");
		if (typeAttr != null && (typeAttr.equals("image") || typeAttr.equals("video"))) {
			int where = ssb.length();
			ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), where, where,
					Spannable.SPAN_MARK_MARK);
			return;
		}else {
			final String styleAttr = attributes.getValue("style");
			if (styleAttr == null) {
				return;
			}

			final int where = ssb.length();
			final String[] styles = styleAttr.split(";");
			for (final String style : styles) {
				final String[] split = style.split(":");

				if (split.length != 2) {
					continue;
				}
				final String key = split[0].trim();
				final String value = split[1].trim();

				switch (key) {
				case "text-align":
					switch (value) {
					case "right":
						ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
								where, where, Spannable.SPAN_MARK_MARK);
						break;
					case "center":
						ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
								where, where, Spannable.SPAN_MARK_MARK);
						break;
					case "left":
						ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
								where, where, Spannable.SPAN_MARK_MARK);
						break;
					}
					break;
				}
			}
		}
	}

	/**
	 * Turns the latest zero-length alignment marker into a real span; nothing happens when no
	 * alignment span exists or the latest one already covers text.
	 */
	protected void applyBlockAlignment(SpannableStringBuilder ssb, int length) {
		final AlignmentSpan span = findLastSpan(ssb, AlignmentSpan.class);
		final int where = ssb.getSpanStart(span);
		final int end = ssb.getSpanEnd(span);

		if (where < 0 || span == null) {
			return;
		}

		// If it has length, it already has alignment applied to it
		if (end - where > 0) {
			return;
		}

		ssb.removeSpan(span);

		// A marker sitting at the offset passed as length is removed without replacement.
		if (where == length) {
			return;
		}

		// Direction is judged on all text from the marker to the end; right and left map to NORMAL
		// or OPPOSITE depending on that direction, so "right" on a right-to-left paragraph becomes
		// ALIGN_NORMAL, while center is kept as is.
		CharSequence paragraph = ssb.subSequence(where, ssb.length());
		final boolean paragraphIsRtl = androidx.core.text.BidiFormatter.getInstance().isRtl(paragraph.toString());

		final Alignment alignment;
		switch (span.getAlignment()) {
		case ALIGN_OPPOSITE:
			alignment = paragraphIsRtl ? Alignment.ALIGN_NORMAL : Alignment.ALIGN_OPPOSITE;
			break;
		case ALIGN_CENTER:
			alignment = Layout.Alignment.ALIGN_CENTER;
			break;
		default:
		case ALIGN_NORMAL:
			alignment = paragraphIsRtl ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_NORMAL;
			break;
		}

		// The span ends at the builder's current end, not at the passed length.
		ssb.setSpan(new AlignmentSpan.Standard(alignment), where, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void endPrefixMapping(String prefix) {}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {}

	@Override
	public void processingInstruction(String target, String data) {}

	@Override
	public void setDocumentLocator(Locator locator) {}

	@Override
	public void skippedEntity(String name) {}

	@Override
	public void startDocument() {}

	@Override
	public void startPrefixMapping(String prefix, String uri) {}

	/**
	 * The one builder that every handler and the tag handler append to and set spans on.
	 */
	public SpannableStringBuilder getOutput() {
		return output;
	}

	public Html.ImageGetter getImageGetter() { 
		return imageGetter; 
	}
}
