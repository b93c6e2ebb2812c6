package wp.wattpad.create.ui.dialogs;

import android.content.DialogInterface;

/** "Yes" in the report dialog: the tables are exported and mailed on the background scheduler. */
final class ReportTaskParams implements DialogInterface.OnClickListener {
    final PartReportDialog fragment;
    final String storyId;
    final String partId;

    ReportTaskParams(PartReportDialog fragment, String storyId, String partId) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.partId = partId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.backgroundScheduler.scheduleDirect(new ReportEmailTask(this));
    }
}
