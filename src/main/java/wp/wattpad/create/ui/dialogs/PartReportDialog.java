/*
 * Offers to send a problem report for a story part, and keeps track of the CSV files produced for
 * it. newInstance stores the story and part ids in the arguments. onCreateDialog reads the ids
 * back and attaches a ReportTaskParams carrying them to the Yes button. The injected fields are
 * filled in onCreate, before the dialog exists. ReportEmailTask records exported files through
 * setStoryFile and setPartFile, and deleteTempFiles later removes whichever were recorded.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Scheduler;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.CreateConfiguration;
import wp.wattpad.util.DatabaseCsvExporter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public final class PartReportDialog extends DialogFragment {
    public static final Companion companion = new Companion();

    /**
     * The injected fields stay null until onCreate runs the injection.
     */
    @Inject
    public DatabaseCsvExporter databaseCSVExporter;

    @Inject
    public CreateConfiguration createConfiguration;

    @Inject
    public Context applicationContext;

    @Inject
    @Named
    public Scheduler backgroundScheduler;

    /**
     * Each file stays null until ReportEmailTask records an export that exists on disk.
     */
    private File storyFile;
    private File partFile;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * These static setters let ReportEmailTask store its exported files into the private fields.
     */
    public static final void setStoryFile(PartReportDialog dialog, File file) {
        dialog.storyFile = file;
    }

    public static final void setPartFile(PartReportDialog dialog, File file) {
        dialog.partFile = file;
    }

    /**
     * This getter and getApplicationContext return the injected instances as they are, so they are
     * null if called before onCreate.
     */
    public final DatabaseCsvExporter getDatabaseCsvExporter$wp_release() {
        DatabaseCsvExporter exporter = this.databaseCSVExporter;
        return exporter;
    }

    public final Context getApplicationContext$wp_release() {
        Context context = this.applicationContext;
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, which the fragment lifecycle calls before onCreateDialog, so
        // the Yes handler is built on a populated fragment.
        AppState.getAppComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = getArguments();
        // Each id is read null-safely; without arguments both ids are null and are still passed
        // on.
        String storyId = arguments != null ? arguments.getString("STORY_ID") : null;
        Bundle arguments2 = getArguments();
        String partId = arguments2 != null ? arguments2.getString("PART_ID") : null;
        // No has a null listener, so pressing it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.create_part_report_title)
                .setMessage((CharSequence) getString(R.string.create_part_report_msg))
                .setPositiveButton(R.string.yes, new ReportTaskParams(this, storyId, partId))
                .setNegativeButton(R.string.no, null)
                .create();
        return dialog;
    }

    /**
     * Deletes only the files that were recorded. The boolean returned by delete is ignored, so a
     * failed delete is silent.
     */
    public final void deleteTempFiles() {
        Logger.log("PartReportDialog", LogCategory.OTHER, "deleteFiles() clearing files and disposable");
        File file = this.storyFile;
        if (file != null) {
            file.delete();
        }
        File file2 = this.partFile;
        if (file2 != null) {
            file2.delete();
        }
    }

    /**
     * These argument keys must match the ones onCreateDialog reads: "PART_ID" and "STORY_ID".
     */
    public static final PartReportDialog newInstance(String storyId, String partId) {
        PartReportDialog dialog = new PartReportDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PART_ID", partId);
        bundle.putString("STORY_ID", storyId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The view cache is cleared whenever the dialog's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
