package wp.wattpad.links;

import wp.wattpad.links.data.LinkData;
import wp.wattpad.util.spannable.ListenerClickableSpan;
import wp.wattpad.util.spannable.SpannableUtils;

/**
 * A clickable link that keeps the {@link LinkData} it was made for; a click hands the listener
 * the click data, as {@link ListenerClickableSpan} does.
 */
public class DataLinkClickableSpan extends ListenerClickableSpan {
    private final LinkData linkData;

    public DataLinkClickableSpan(SpannableUtils.ResultListener listener, Object data, LinkData linkData, int colorRes) {
        super(listener, data, colorRes);
        this.linkData = linkData;
    }

    public LinkData getLinkData() {
        return linkData;
    }
}
