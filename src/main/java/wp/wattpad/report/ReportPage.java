package wp.wattpad.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * A page of the report flow read from a support tree node: its id, header, the ticket type and
 * category it files under, and its items. Non-object entries of "items" are skipped.
 */
public class ReportPage
{
    private final int id;
    private final String zendeskString;
    private final String zendeskCategory;
    private final List<ReportItem> items = new ArrayList<>();
    private final String title;
    private final boolean isFinal;
    private String header;

    public ReportPage(JSONObject json)
    {
        id = JsonUtils.getIntOrDefault(json, "id", -1);
        title = JsonUtils.getStringOrDefault(json, "title", null);
        isFinal = JsonUtils.getBooleanOrDefault(json, "isFinal", false);
        header = JsonUtils.getStringOrDefault(json, "header", null);
        zendeskString = JsonUtils.getStringOrDefault(json, "zendeskString", null);
        zendeskCategory = JsonUtils.getStringOrDefault(json, "zendeskCategory", null);
        JSONArray array = JsonUtils.getJsonArrayOrDefault(json, "items", null);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = JsonUtils.getJsonObjectOrDefault(array, i, null);
                if (item != null) {
                    items.add(ReportItem.fromJson(item));
                }
            }
        }
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * The last page of a flow: reaching it sends the report.
     */
    public boolean isFinal()
    {
        return isFinal;
    }

    public String getZendeskString()
    {
        return zendeskString;
    }

    public String getZendeskCategory()
    {
        return zendeskCategory;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    /**
     * The list itself, so callers may add items to it.
     */
    public List<ReportItem> getItems()
    {
        return items;
    }
}
