/*
 * Read-only wrapper around one media XML node. Each getter reads an attribute or the text through
 * XmlUtils when called, with no caching.
 */
package com.mopub.mobileads;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.util.XmlUtils;

import org.w3c.dom.Node;

class VastMediaNode {
    private final Node mediaNode;

    VastMediaNode(final Node mediaNode) {
        // Rejecting null here lets the getters pass the node on without checking it.
        Preconditions.checkNotNull(mediaNode, "mediaNode cannot be null");

        this.mediaNode = mediaNode;
    }

    Integer getWidth() {
        return XmlUtils.getAttributeValueAsInt(mediaNode, "width");
    }

    Integer getHeight() {
        return XmlUtils.getAttributeValueAsInt(mediaNode, "height");
    }

    String getType() {
        return XmlUtils.getAttributeValue(mediaNode, "type");
    }

    String getValue() {
        return XmlUtils.getNodeValue(mediaNode);
    }
}
