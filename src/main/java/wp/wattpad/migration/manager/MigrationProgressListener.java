/*
 * Turns one migration's own 0–100 progress into overall progress for the whole run and forwards it
 * to the manager. For weights 1 and 3 the scale is 25, so the second migration at 50% gives
 * round(25 × (1 + 3 × 0.5)) = 63.
 */
package wp.wattpad.migration.manager;

import java.util.Map;

import wp.wattpad.migration.migrations.base.Migration;

class MigrationProgressListener
  implements Migration.ProgressListener
{
  final MigrationRunnable runner;
  final Migration migration;
  final Map totals;
  final float scale;
  
  @Override
  public void onProgress(int progress)
  {
    float scaledProgress = migration.getWeight() * (progress / 100.0F);
    float totalProgress = ((Integer)totals.get(migration)).intValue();
    int overallProgress = Math.round(scale * (totalProgress + scaledProgress));
    // Only values below 100 are forwarded, so reports from here stop short of 100.
    if (overallProgress < 100) {
      runner.manager.notifyProgress(overallProgress, runner.listener);
    }
  }
  
  MigrationProgressListener(MigrationRunnable runner, Migration migration, Map totals, float scale)
  {
    this.runner = runner;
    this.migration = migration;
    this.totals = totals;
    this.scale = scale;
  }
}
