package wp.wattpad.util;

import java.io.IOException;
import java.io.InputStream;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

public class ParagraphSaxHandler extends DefaultHandler {
    private String pendingText;
    private Parser xmlReader;
    private PartIndexer.ParagraphInfo currentParagraph;
    private StringBuilder paragraphBuilder;
    private boolean inParagraph;
    private int paragraphCount;
    private int charCount;
    private PartIndexer.PartInfo partInfo;

    public ParagraphSaxHandler(Parser xmlReader) {
        this.xmlReader = xmlReader;
        // Registering replaces any earlier content handler on this parser, so the parser reports
        // only to the last handler built on it.
        this.xmlReader.setContentHandler(this);
    }

    public void parse(InputStream is, PartIndexer.PartInfo partInfo) {
        this.paragraphCount = 0;
        this.charCount = 0;
        this.partInfo = partInfo;

        try {
            // The part schema is set again before every parse. A failure here or during parsing is
            // rethrown unchecked, so callers that catch IOException do not see it.
            xmlReader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", wp.wattpad.util.html.PartHtmlSchema.Holder.get());
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        try {
            xmlReader.parse(new InputSource(is));
        } catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
    }

    public int getParagraphCount() {
        return this.paragraphCount;
    }

    public int getCharCount() {
        return this.charCount;
    }

    @Override
    public void startElement(String namespaceUri, String localName, String qname, Attributes attributes) {
        if (localName.equalsIgnoreCase("p")) {
            inParagraph = true;

            // Ensure we include any interspersed strings from outside a P tag.
            if (pendingText != null) {
                // Text between paragraphs counts toward the offsets and is added to the previous
                // paragraph's length. That also updates the entry already in partInfo, because the
                // list holds the same object. For example, a paragraph at 0 with length 20
                // followed by "\n" becomes length 21, and the next paragraph starts at 21.
                this.charCount += pendingText.length();

                if (currentParagraph != null) {
                    currentParagraph.setLength(currentParagraph.getLength() + pendingText.length());
                }

                pendingText = null;
            }

            // Start building a new record on the new paragraph.
            currentParagraph = new PartIndexer.ParagraphInfo(this.paragraphCount);
            // getValue returns null when the tag has no data-p-id, and that null replaces the ""
            // default.
            currentParagraph.setParagraphId(attributes.getValue("data-p-id"));
            currentParagraph.setStart(this.charCount);

            paragraphBuilder = new StringBuilder();

            // Append this tag. Some attributes get removed here (shape).
            paragraphBuilder.append(buildStartTag(localName, attributes));
        } else if (inParagraph) {
            paragraphBuilder.append(buildStartTag(localName, attributes));
        }
    }

    private String buildStartTag(String tagname, Attributes attributes) {
        StringBuilder sb = new StringBuilder();

        // Start the tag.
        sb.append("<").append(tagname);

        // Tag attributes. Some attributes need to be removed here, like shapes.
        if (!tagname.equals("br")) {
            // br tags are written without any attributes.
            for (int i = 0; i < attributes.getLength(); i++) {
                if (!"shape".equals(attributes.getLocalName(i))) {
                    sb.append(" ").append(attributes.getLocalName(i)).append("=\"").append(attributes.getValue(i).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")).append("\"");
                }
            }
        }

        // Close up the tag.
        sb.append(">");

        return sb.toString();
    }

    @Override
    public void endElement(String namespaceUri, String localName, String qname) {
        if (localName.equalsIgnoreCase("p")) {
            inParagraph = false;

            // Append the closing tag.
            paragraphBuilder.append("</").append(localName).append(">");

            // Save the paragraph info.
            int paragraphLength = paragraphBuilder.toString().length();

            // Lengths count the rebuilt markup, escaped text included, not the raw characters in
            // the file.
            currentParagraph.setLength(paragraphLength);
            partInfo.getParagraphs().add(currentParagraph);

            // Update our paragraph and character counters.
            paragraphCount++;
            charCount += paragraphLength;
        } else if (inParagraph && !localName.equalsIgnoreCase("br") && !localName.equalsIgnoreCase("img")) {
            // Append the closing tag. Closing tags of br and img are dropped.
            paragraphBuilder.append("</").append(localName).append(">");
        }
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        // "&" must be escaped first, otherwise the "&" in "&lt;" and "&gt;" would be escaped a
        // second time.
        String content = new String(chars, start, length);

        // Ensure we escape any special characters.
        if (content.contains("&")) content = content.replaceAll("&", "&amp;");
        if (content.contains("<")) content = content.replaceAll("<", "&lt;");
        if (content.contains(">")) content = content.replaceAll(">", "&gt;");

        // If we're in a P tag, append the text, otherwise stash it to include in the next paragraph.
        if (inParagraph) {
            paragraphBuilder.append(content);
        } else {
            pendingText = pendingText == null ? content : pendingText + content;
        }
    }
}
