/*
 * Watches the text of a report item's input field on ReportActivity. For a submittable item it
 * shows the send menu item only while the text is non-empty, copies the text into the report
 * description, and sets nextPage to the item's next page. Empty text hides the button and clears
 * nextPage.
 */
package wp.wattpad.report;

import android.text.Editable;

import wp.wattpad.util.SimpleTextWatcher;

class ReportEditTextWatcher
  extends SimpleTextWatcher
{
  final ReportActivity activity;
  final ReportItem item;
  
  ReportEditTextWatcher(ReportActivity activity, ReportItem item)
  {
    this.activity = activity;
    this.item = item;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    super.afterTextChanged(s);
    // Does nothing before the activity has created its send menu item, or for items that are not
    // submittable.
    if ((activity.sendMenuItem == null) || (!item.isSubmittable())) {
      return;
    }
    boolean nonEmpty = s.length() != 0;
    activity.sendMenuItem.setVisible(nonEmpty);
    if (nonEmpty)
    {
      activity.report.setDescription(s.toString());
      activity.nextPage = item.getNextPage();
    }
    else
    {
      activity.nextPage = null;
    }
  }
}
