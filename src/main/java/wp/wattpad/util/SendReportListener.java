/*
 * Turns a dialog button click into an email chooser for sending a problem report with the given
 * subject and body.
 */
package wp.wattpad.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

final class SendReportListener implements DialogInterface.OnClickListener {
    final String subject;
    final String body;
    final Context context;

    SendReportListener(String subject, String body, Context context) {
        this.subject = subject;
        this.body = body;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the chooser opens.
        dialog.cancel();
        Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        EventTracker.setUpEmailIntent(emailIntent, this.subject, this.body, "", "", EventTracker.EmailType.SETTINGS_REPORT_PROBLEM);
        // The list is filled by EventTracker.access$1700 using the context, then handed together
        // with the intent to EventTracker.access$1900.
        ArrayList uris = new ArrayList<>();
        EventTracker.access$1700(this.context, uris);
        EventTracker.access$1900(emailIntent, uris);
        this.context.startActivity(Intent.createChooser(emailIntent, "Send Error Report"));
    }
}
