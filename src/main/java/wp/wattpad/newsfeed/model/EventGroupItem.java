package wp.wattpad.newsfeed.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A news feed event that stands for a group of events; its "group_url" fetches the children,
 * which are kept here once loaded.
 */
public class EventGroupItem extends EventItem {
    private final List<EventItem> childEvents = new ArrayList<>();

    public EventGroupItem(JSONObject json) {
        super(json);
    }

    public List<EventItem> getChildEvents() {
        return childEvents;
    }
}
