/*
 * Builds the dialog that asks a logged-out user for a name and an email before a report is sent.
 * onCreateDialog inflates the layout, applies the regular font to the description and both inputs,
 * and right-aligns the inputs in right-to-left layouts. It then passes the fragment and both
 * EditTexts to LoggedOutDialogCallback. The host receives the values through Listener.onSubmit.
 */
package wp.wattpad.report;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class LoggedOutReportDialogFragment
  extends ListenerDialogFragment<LoggedOutReportDialogFragment.Listener>
{
  public LoggedOutReportDialogFragment() {}
  
  /**
   * No arguments bundle is set, so the dialog looks the same every time it is shown.
   */
  public static DialogFragment newInstance()
  {
    return new LoggedOutReportDialogFragment();
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // It is inflated with a null parent because MaterialDialog later places the view as the
    // dialog's custom view.
    View layout = getActivity().getLayoutInflater().inflate(R.layout.report_logged_out_dialog, null);
    ((TextView)layout.findViewById(R.id.report_logged_out_dialog_description)).setTypeface(Fonts.REGULAR);
    final EditText userName = (EditText)layout.findViewById(R.id.report_logged_out_dialog_user_name);
    userName.setTypeface(Fonts.REGULAR);
    final EditText userEmail = (EditText)layout.findViewById(R.id.report_logged_out_dialog_user_email);
    userEmail.setTypeface(Fonts.REGULAR);
    
    if (AppState.getAppComponent().rtlHelper().isRtl())
    {
      // Right-aligned and vertically centred for right-to-left layouts
      userName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      userEmail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }
    // The callback receives the two input fields themselves, not their text at this point. The
    // dialog is built with autoDismiss(false) and a custom view.
    return new MaterialDialog.Builder(getActivity()).title(R.string.one_more_thing).customView(layout, true).positiveText(R.string.report_page_report_content).negativeText(android.R.string.cancel).autoDismiss(false).callback(new LoggedOutDialogCallback(this, userName, userEmail)).build();
  }
  
  public static abstract interface Listener
  {
    /**
     * Receives the name and email the user typed into the dialog.
     */
    public abstract void onSubmit(String userName, String userEmail);
  }
}
