package wp.wattpad.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Utility class for parsing XML data into a Document and locating specific tags using an
 * xpath query.  To evaluate multiple xpath queries on the same input, use parseDocument()
 * once and evaluateString() for each query.
 */
public class XmlParser
{
    private static final String TAG = "dw";

    /**
     * Shared by every query on this parser. An XPath object is not thread-safe, so use one
     * XmlParser per thread.
     */
    private final XPath xpath;


    public XmlParser()
    {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        xpath = xPathFactory.newXPath();
    }

    /**
     * Returns null when parsing fails; the error is logged, not thrown. The stream is not closed
     * here.
     */
    public Document parseDocument(InputStream stream)
    {
        Document document = null;

        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        try {
            // Keep the parser from resolving external entities
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // The platform parser does not support these features
        }
        try {
            // A new DocumentBuilder for each call, so nothing is carried between documents.
            DocumentBuilder builder = domFactory.newDocumentBuilder();

            document = builder.parse(stream);
        } catch (SAXException | IOException | ParserConfigurationException exception) {
            Logger.errorInMethod(TAG,
                    "parseDocument",
                    LogCategory.OTHER,
                    "Failed to parse XML " + Log.getStackTraceString(exception));
        }

        return document;
    }

    /**
     * @param query - use a query of form @Content to return an attribute
     */
    public String evaluateString(Document document, String query)
    {
        String result = null;

        try
        {
            result = xpath.evaluate(query, document);
            // Returns the XPath to its freshly built state before the next query.
            xpath.reset();
        }
        catch (XPathExpressionException exception)
        {
            throw new IllegalArgumentException(exception);
        }

        return result != null ? result : "";
    }


    /**
     * @param query - use an @attribute to return an attribute value instead of a node.
     */
    public List<String> selectTextNodes(Document document, String query)
    {
        List<String> textNodes = null;

        try
        {
            NodeList nodes = (NodeList) xpath.evaluate(query, document, XPathConstants.NODESET);
            xpath.reset();

            if (nodes != null)
            {
                textNodes = new ArrayList<>(nodes.getLength());
                for (int i = 0; i < nodes.getLength(); i++)
                    textNodes.add(nodes.item(i).getTextContent());
            }
        }
        catch (XPathExpressionException exception)
        {
            throw new IllegalArgumentException(exception);
        }

        if (textNodes == null)
            textNodes = Collections.emptyList();

        return textNodes;
    }
}
