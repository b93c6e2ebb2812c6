/*
 * Collects ViewableImpression entries from a list of media nodes. For each non-null node it takes
 * the first ViewableImpression child and rebuilds it as an XML string holding the id attribute and
 * the text wrapped in CDATA.
 */
package com.mopub.mobileads;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.util.XmlUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Node;

class ViewableImpressions {
    private final List<Node> mediaNodes;

    ViewableImpressions(final List<Node> mediaNodes) {
        Preconditions.checkNotNull(mediaNodes);

        this.mediaNodes = mediaNodes;
    }

    Set<String> getViewableImpressions() {
        // A set, so identical rebuilt strings from different nodes appear once. An empty list
        // gives an empty set.
        final Set<String> urlSet = new HashSet<>();

        for (Node mediaNode : mediaNodes) {
            if (mediaNode == null) continue;
            final Node node = XmlUtils.getFirstMatchingChildNode(mediaNode,
                    "ViewableImpression");
            String viewableImpression = null;
            // A child with no attributes at all is skipped, even if it has text.
            if (node != null && node.hasAttributes()) {
                String id = XmlUtils.getAttributeValue(node, "id");
                String viewableImpressionContent = XmlUtils.getNodeValue(node);
                viewableImpression = String.format(Locale.US, "<ViewableImpression id=\"%s\">" +
                                "<![CDATA[%s]]>" + "</ViewableImpression>",
                        id, viewableImpressionContent);
            }
            if (viewableImpression != null) {
                urlSet.add(viewableImpression);
            }
        }

        return urlSet;
    }
}
