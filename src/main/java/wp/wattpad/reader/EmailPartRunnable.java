/*
 * Copies a part's text file into a temp folder under external storage, keeping the source file's
 * name. It then offers the copy through an e-mail send chooser, with the part title in the
 * subject.
 */
package wp.wattpad.reader;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;

/**
 * Copies the text file of a part to external storage and offers to send it by e-mail.
 */
class EmailPartRunnable implements Runnable {
    final Part currentPart;
    final ReportSettingsHost host;

    EmailPartRunnable(ReportSettingsHost reportSettingsHost, Part part) {
        this.host = reportSettingsHost;
        this.currentPart = part;
    }

    @Override
    public void run() {
        // The target path is the external storage root, then /wp/temp/, then the part file's own
        // name, so emailing the same part twice reuses one path.
        File file = new File(new StringBuilder(Environment.getExternalStorageDirectory() + "/wp/temp/" + this.currentPart.getTextFile().getName()).toString());
        file.mkdirs();
        // Any earlier copy at this path is deleted before the new copy is written.
        if (file.exists()) {
            file.delete();
        }
        AppState.getAppComponent().fileUtils().copyFile(this.currentPart.getTextFile(), file);
        Intent intent = new Intent("android.intent.action.SEND");
        Uri fromFile = Uri.fromFile(file);
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{""});
        intent.putExtra("android.intent.extra.SUBJECT", "Part txt for " + this.currentPart.getTitle());
        // The copy is attached as a file URI in the stream extra.
        intent.putExtra("android.intent.extra.STREAM", fromFile);
        // The host supplies the activity that starts the chooser.
        this.host.activity.startActivity(Intent.createChooser(intent, "Email part"));
    }
}
