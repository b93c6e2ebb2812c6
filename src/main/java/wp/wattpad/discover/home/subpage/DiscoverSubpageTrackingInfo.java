package wp.wattpad.discover.home.subpage;

import java.io.Serializable;

/**
 * What a home module reports in its analytics events, carried into its "view all" subpage so the
 * subpage's events name the same module and item.
 */
public class DiscoverSubpageTrackingInfo implements Serializable {
    private final String moduleType;
    private final String contentType;
    private final String itemType;
    private final String itemId;

    public DiscoverSubpageTrackingInfo(String moduleType, String contentType, String itemType, String itemId) {
        this.moduleType = moduleType;
        this.contentType = contentType;
        this.itemType = itemType;
        this.itemId = itemId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemId() {
        return itemId;
    }
}
