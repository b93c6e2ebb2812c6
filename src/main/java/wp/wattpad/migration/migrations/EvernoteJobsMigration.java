/*
 * Deletes the job database only when its flag says so. The no-argument constructor reads the app
 * context and sets the flag from whether this is not a new install, so fresh installs skip the
 * delete. The two-argument constructor lets callers pass both values directly.
 */
package wp.wattpad.migration.migrations;

import android.content.Context;

import wp.wattpad.AppState;
import wp.wattpad.migration.migrations.base.BaseMigration;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.AppVersionUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
* Deletes the sqlite database that android-job had opened.
*/
public final class EvernoteJobsMigration
  extends BaseMigration
{
  private final Context context;
  private final boolean deleteJobsDb;
  
  public EvernoteJobsMigration()
  {
    this(AppState.getContext(), !AppVersionUtils.isNewInstall());
  }
  
  public EvernoteJobsMigration(Context context, boolean deleteJobsDb)
  {
    super(Migration.Duration.QUICK, "6.98.0.4");
    this.context = context;
    this.deleteJobsDb = deleteJobsDb;
  }
  
  @Override
  protected void migrate()
  {
    if (!deleteJobsDb) {
      return;
    }
    // deleteDatabase returns false rather than throwing when nothing was deleted, and that outcome
    // is only logged.
    boolean deleted = context.deleteDatabase("evernote_jobs.db");
    Logger.info("EvernoteJobsMigration", LogCategory.OTHER, "Deleted android-job DB successfully? " + deleted);
  }
}
