/*
 * Builds an optional action, currently only mute, for a report item from the item's JSON. The
 * label comes from the item's title and the selected-state text from "selectedStateText".
 */
package wp.wattpad.report;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class ReportItemAction
{
  private ActionType action;
  private String label;
  private String selectedState;
  
  private ReportItemAction(ActionType action, String label, String selectedState)
  {
    this.action = action;
    this.label = label;
    this.selectedState = selectedState;
  }
  
  /**
   * Returns null when "action" is missing or matches no ActionType. A missing "selectedStateText"
   * becomes an empty string.
   */
  public static ReportItemAction fromItem(ReportItem item)
  {
    JSONObject obj = item.getJson();
    ActionType action = ActionType.fromValue(JsonUtils.getStringOrDefault(obj, "action", null));
    if (action == null) {
      return null;
    }
    String label = item.getTitle();
    String selectedState = JsonUtils.getStringOrDefault(obj, "selectedStateText", "");
    
    return new ReportItemAction(action, label, selectedState);
  }
  
  public ActionType getAction()
  {
    return action;
  }
  
  public String getLabel()
  {
    return label;
  }
  
  public String getSelectedState()
  {
    return selectedState;
  }
  
  public static enum ActionType
  {
    MUTE("mute", R.drawable.ic_mute);
    
    private String value;
    private int iconRes;
    
    private ActionType(String value, int iconRes)
    {
      this.value = value;
      this.iconRes = iconRes;
    }
    
    public int getIconRes()
    {
      return iconRes;
    }
    
    public static ActionType fromValue(String value)
    {
      for (ActionType action : values()) {
        // The comparison is called on the constant's value, so a null argument matches nothing and
        // fromValue returns null.
        if (action.value.equals(value)) {
          return action;
        }
      }
      return null;
    }
  }
}
