package wp.wattpad.report;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * One entry of a report page: a text choice, link, button, message box or image, read from its
 * support tree node. Choosing it leads to its "next" page, if it has one.
 */
public class ReportItem
{
    private final JSONObject json;
    private final ReportPage nextPage;

    private ReportItem(JSONObject json)
    {
        this.json = json;
        JSONObject next = JsonUtils.getJsonObjectOrDefault(json, "next", null);
        nextPage = next != null ? new ReportPage(next) : null;
    }

    public static ReportItem fromJson(JSONObject json)
    {
        return new ReportItem(json);
    }

    public JSONObject getJson()
    {
        return json;
    }

    public String getTitle()
    {
        return JsonUtils.getStringOrDefault(json, "title", null);
    }

    public boolean isSubmittable()
    {
        return JsonUtils.getBooleanOrDefault(json, "submittable", false);
    }

    public ReportPage getNextPage()
    {
        return nextPage;
    }
}
