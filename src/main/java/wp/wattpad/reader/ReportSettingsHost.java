package wp.wattpad.reader;

import android.app.Activity;

/** The screen that offers to e-mail a part's text file (EmailPartRunnable sends from its activity). */
class ReportSettingsHost {
    final Activity activity;

    ReportSettingsHost(Activity activity) {
        this.activity = activity;
    }
}
