/*
 * Applies progress messages to the migration screen. arg1 holds a 0–100 percentage, which is saved
 * on the activity and shown both as text such as "42%" and on the progress bar. When the value is
 * exactly 100, it hands over to onMigrationFinished.
 */
package wp.wattpad.migration.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import wp.wpbeta.R;

class MigrationHandler
  extends Handler
{
  final MigrationActivity activity;
  
  @Override
  public void handleMessage(Message message)
  {
    // A finishing activity ignores late messages, so its views are not touched.
    if (activity.isFinishing()) {
      return;
    }
    int progress = message.arg1;
    if (activity.currentProgress != progress) {
      activity.currentProgress = progress;
    }
    TextView percentageView = (TextView)activity.findCachedViewById(R.id.migration_percentage);
    if (percentageView != null)
    {
      StringBuilder percentageText = new StringBuilder();
      percentageText.append(activity.currentProgress);
      percentageText.append('%');
      percentageView.setText(percentageText.toString());
    }
    ProgressBar progressBar = (ProgressBar)activity.findCachedViewById(R.id.migration_progress_bar);
    if (progressBar != null) {
      progressBar.setProgress(activity.currentProgress);
    }
    if (activity.currentProgress == 100) {
      activity.onMigrationFinished();
    }
  }
  
  MigrationHandler(MigrationActivity activity)
  {
    // The no-argument Handler constructor binds to the looper of the thread that creates this
    // object.
    super();
    this.activity = activity;
  }
}
