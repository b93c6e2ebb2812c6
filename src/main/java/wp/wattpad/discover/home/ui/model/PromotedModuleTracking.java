package wp.wattpad.discover.home.ui.model;

import java.util.Set;

/**
 * The URLs to call when a promoted module is seen and when it is clicked, in calling order.
 */
public class PromotedModuleTracking {
    public final Set<String> impressionUrls;
    public final Set<String> clickUrls;

    public PromotedModuleTracking(Set<String> impressionUrls, Set<String> clickUrls) {
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
    }
}
