/*
 * Runs a list of migrations one after another on the calling thread, then tells the manager it has
 * finished. A first pass sums the weights and records each migration's start offset. A second pass
 * attaches a progress listener that shares those offsets and the scale, executes the migration and
 * logs its time. An empty list skips both loops and goes straight to the completion notice.
 */
package wp.wattpad.migration.manager;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class MigrationRunnable
  implements Runnable
{
  final MigrationManager manager;
  final List migrations;
  final MigrationManager.Listener listener;

  MigrationRunnable(MigrationManager manager, List migrations, MigrationManager.Listener listener)
  {
    this.manager = manager;
    this.migrations = migrations;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    // Each migration's progress starts at the summed weight of the migrations before it.
    Map startOffsets = new HashMap();
    int totalWeight = 0;
    Iterator iterator = migrations.iterator();
    Migration migration;
    while (iterator.hasNext())
    {
      migration = (Migration)iterator.next();
      startOffsets.put(migration, Integer.valueOf(totalWeight));
      totalWeight += migration.getWeight();
    }
    float scale = 100.0F / totalWeight;
    iterator = migrations.iterator();
    while (iterator.hasNext())
    {
      migration = (Migration)iterator.next();
      // This is thread time, not wall-clock time, so time spent blocked on I/O is not counted in
      // the logged milliseconds.
      long startTime = SystemClock.currentThreadTimeMillis();
      migration.setProgressListener(new MigrationProgressListener(this, migration, startOffsets, scale));
      migration.execute();
      Logger.info(MigrationManager.LOG_TAG, LogCategory.OTHER, "Asynchronous migration " + migration.getClass().getSimpleName() + " run in " + (SystemClock.currentThreadTimeMillis() - startTime) + " ms.");
    }
    manager.notifyComplete(listener);
  }
}
