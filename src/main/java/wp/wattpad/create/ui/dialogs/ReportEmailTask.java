/*
 * Works through its ReportTaskParams parent, which supplies the dialog fragment and the story and
 * part ids. Story rows are exported first, and part rows only if that export succeeds. Each
 * resulting file that exists on disk is turned into a URI for the send intent and recorded on the
 * fragment for later deletion. The intent starts from the application context rather than an
 * activity.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import wp.wattpad.create.publishing.CreateConfiguration;
import wp.wattpad.util.FileUtils;

// Exports the story and part tables to CSV files and offers them as e-mail attachments
final class ReportEmailTask implements Runnable {
    final ReportTaskParams parent;

    ReportEmailTask(ReportTaskParams parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // These columns are the ones written from my_stories_v2. A null result ends the task with
        // nothing recorded and nothing sent.
        File storyCsvFile = this.parent.fragment.getDatabaseCsvExporter$wp_release().exportToCsv(this.parent.fragment.getApplicationContext$wp_release(), "my_stories_v2", new String[]{"_id", "id", "title", "username", "userAvatarUrl", "my_story", "my_works_published_order", "created_date", "modified_date", "completed", "deleted", "cover_url", "story_length", "story_text_url", "status", "last_sync_date", "download_status"});
        if (storyCsvFile != null) {
            File partCsvFile = this.parent.fragment.getDatabaseCsvExporter$wp_release().exportToCsv(this.parent.fragment.getApplicationContext$wp_release(), "my_parts_v2", new String[]{"_id", "id", "story_key", "title", "part_number", "modified_date", "last_sync_date", "part_length", "text_url", "story_id", "draft", "status"});
            if (partCsvFile != null) {
                ArrayList arrayList = new ArrayList();
                // Existence is checked file by file, so a file that is returned but missing on
                // disk is neither attached nor recorded for deletion.
                if (storyCsvFile.exists()) {
                    arrayList.add(FileUtils.getFileUri(this.parent.fragment.getApplicationContext$wp_release(), storyCsvFile));
                    PartReportDialog.setStoryFile(this.parent.fragment, storyCsvFile);
                }
                if (partCsvFile.exists()) {
                    arrayList.add(FileUtils.getFileUri(this.parent.fragment.getApplicationContext$wp_release(), partCsvFile));
                    PartReportDialog.setPartFile(this.parent.fragment, partCsvFile);
                }
                // A send happens only if at least one attachment URI was collected.
                if (!arrayList.isEmpty()) {
                    Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                    // Started from the application context, so it needs a task of its own.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setType("text/plain");
                    CreateConfiguration createConfiguration = this.parent.fragment.createConfiguration;
                    // The recipient address comes from the injected CreateConfiguration.
                    sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{createConfiguration.getReportEmailAddress()});
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "Create Story Error Report");
                    // The body embeds both ids. For example, storyId "123" and partId "456"
                    // produce "...storyId: 123 and partId :456)"; null ids appear as "null".
                    sendIntent.putExtra("android.intent.extra.TEXT", "Please specify the problem you are having with the story below.(Story Details: storyId: " + this.parent.storyId + " and partId :" + this.parent.partId + ")\n");
                    sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                    this.parent.fragment.getApplicationContext$wp_release().startActivity(sendIntent);
                }
            } else if (storyCsvFile.exists()) {
                PartReportDialog.setStoryFile(this.parent.fragment, storyCsvFile);
            }
        }
    }
}
