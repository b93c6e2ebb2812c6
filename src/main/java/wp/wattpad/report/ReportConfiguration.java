/*
 * Holds a report configuration parsed from JSON: an ordered list of ZendeskField values and one
 * ReportPage per flow object. findPage matches a Flow against the page ids. buildReport creates a
 * Report from a page's zendesk string and category plus the logged-in user, then fills in the
 * configured fields it can compute. fromJson and FACTORY.parse do the same parsing and return null
 * when there are no flows.
 */
package wp.wattpad.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.account.AccountManager;

public final class ReportConfiguration
{
  public static final Factory FACTORY = new Factory();
  private final List<ZendeskField> zendeskFields;
  private final List<ReportPage> pages;
  
  private ReportConfiguration(List<? extends ZendeskField> zendeskFields, List<? extends ReportPage> pages)
  {
    // The unchecked casts keep the lists exactly as passed in by parse, without copying them.
    this.zendeskFields = (List<ZendeskField>) zendeskFields;
    this.pages = (List<ReportPage>) pages;
  }
  
  /**
   * Linear search in JSON order, so if two pages share an id the first one wins. It returns null
   * when no page has the flow's id.
   */
  public final ReportPage findPage(Flow flow)
  {
    for (ReportPage page : pages) {
      if (page.getId() == flow.getId()) {
        return page;
      }
    }
    return null;
  }
  
  /**
   * Only PLATFORM gets a value, "android_app". Every other configured field maps to null and is
   * skipped. For example, fields [PLATFORM, APP_VERSION] set only PLATFORM, and a configuration
   * without PLATFORM sets no fields.
   */
  public final Report buildReport(ReportPage page)
  {
    Report report = new Report(page.getZendeskString(), page.getZendeskCategory(), AccountManager.getLoggedInUser());
    for (ZendeskField field : zendeskFields)
    {
      String value;
      switch (field)
      {
      case PLATFORM: 
        value = "android_app";
        break;
      default: 
        value = null;
        break;
      }
      if (value != null) {
        report.setField(field, value);
      }
    }
    return report;
  }
  
  public static final ReportConfiguration fromJson(JSONObject obj)
  {
    return FACTORY.parse(obj);
  }
  
  /**
   * Each constant carries the id that findPage compares with ReportPage.getId.
   */
  public enum Flow
  {
    USER(1),
    MESSAGE(2),
    COMMENT(3),
    STORY(4),
    MEDIA(193),
    HELP_CENTER(5);
    
    public static final Factory FACTORY = new Factory();
    private final int id;
    
    Flow(int id)
    {
      this.id = id;
    }
    
    public final int getId()
    {
      return id;
    }
    
    /**
     * Returns null for an id that no constant has.
     */
    public static final Flow fromId(int id)
    {
      for (Flow flow : values()) {
        if (flow.id == id) {
          return flow;
        }
      }
      return null;
    }
    
    public static final class Factory
    {
      private Factory() {}
    }
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public final ReportConfiguration parse(JSONObject obj)
    {
      // A missing "zendeskFields" key is treated as an empty list, not as an error.
      JSONArray fieldIds = JsonUtils.getJsonArrayOrDefault(obj, "zendeskFields", null);
      if (fieldIds == null) {
        fieldIds = new JSONArray();
      }
      List<Integer> ids = new ArrayList<>(fieldIds.length());
      for (int i = 0; i < fieldIds.length(); i++) {
        // Entries that cannot be read as an int become -1. Ids for which ZendeskField's fromId
        // returns null are dropped below.
        ids.add(JsonUtils.getIntOrDefault(fieldIds, i, -1));
      }
      ZendeskField.Factory fieldFactory = ZendeskField.FACTORY;
      List<ZendeskField> fields = new ArrayList<>();
      for (Integer id : ids)
      {
        ZendeskField field = fieldFactory.fromId(id.intValue());
        if (field != null) {
          fields.add(field);
        }
      }
      JSONArray flows = JsonUtils.getJsonArrayOrDefault(obj, "flows", null);
      // Returns null when there are no flows, even if fields were parsed, so callers of fromJson
      // must handle null.
      if ((flows == null) || (flows.length() == 0)) {
        return null;
      }
      List<JSONObject> flowObjects = new ArrayList<>();
      for (int i = 0; i < flows.length(); i++)
      {
        // Entries that are not JSON objects are skipped, leaving one page per object flow in JSON
        // order.
        JSONObject flowObject = JsonUtils.getJsonObjectOrDefault(flows, i, null);
        if (flowObject != null) {
          flowObjects.add(flowObject);
        }
      }
      List<ReportPage> pages = new ArrayList<>(flowObjects.size());
      for (JSONObject flowObject : flowObjects) {
        pages.add(new ReportPage(flowObject));
      }
      return new ReportConfiguration(fields, pages);
    }
  }
}
