/*
 * Moves stored cover images to permanent files and clears the image cache directory, reporting
 * progress as it goes. migrate first empties and removes the cache directory (5%), then pages
 * through story covers (5–80%), then reading-list covers (80–95%), then the user's own works.
 * Every URL goes through migrateCover, which asks the injected lookup for a file, hands it to the
 * image migrator and deletes the file afterwards.
 */
package wp.wattpad.migration.migrations;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import wp.wattpad.create.publishing.MyStoriesDbAdapter;
import wp.wattpad.migration.manager.PermanentImageMigrator;
import wp.wattpad.migration.migrations.base.BaseMigration;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.db.ReadingListDbAdapter;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class CoverMigration
  extends BaseMigration
{
  private final File glideCacheDir;
  private final Function1<String, File> getPermanentImage;
  private final ReadingListDbAdapter readingListDbAdapter;
  private final MyStoriesDbAdapter myWorksDbAdapter;
  private final PermanentImageMigrator permanentImageMigrator;
  private final StoriesListDbAdapter storiesListDbAdapter;
  
  public CoverMigration(StoriesListDbAdapter storiesListDbAdapter, ReadingListDbAdapter readingListDbAdapter, MyStoriesDbAdapter myWorksDbAdapter, PermanentImageMigrator permanentImageMigrator, File glideCacheDir, Function1<? super String, ? extends File> getPermanentImage)
  {
    super(Migration.Duration.LONG, "6.82.0.0");
    this.storiesListDbAdapter = storiesListDbAdapter;
    this.readingListDbAdapter = readingListDbAdapter;
    this.myWorksDbAdapter = myWorksDbAdapter;
    this.permanentImageMigrator = permanentImageMigrator;
    this.glideCacheDir = glideCacheDir;
    // The cast holds because the function is only given Strings and only its File results are
    // used.
    this.getPermanentImage = ((Function1<String, File>)getPermanentImage);
  }
  
  @Override
  protected void migrate()
  {
    File[] tempImages = glideCacheDir.listFiles();
    // listFiles returns null when the directory is missing or unreadable; substituting an empty
    // array lets the log and the loop run with a count of 0.
    if (tempImages == null) {
      tempImages = new File[0];
    }
    Logger.verbose("CoverMigration", LogCategory.OTHER, "Deleting " + tempImages.length + " temp images");
    int i = 0;
    int count = tempImages.length;
    while (i < count)
    {
      tempImages[i].delete();
      i += 1;
    }
    // File.delete returns false instead of throwing, so a directory that could not be emptied
    // stays and the migration carries on.
    glideCacheDir.delete();
    updateProgress(5);
    migrateStoryCovers(5, 80);
    updateProgress(80);
    List readingListCoverUrls = readingListDbAdapter.getAllCoverUrls();
    Logger.verbose("CoverMigration", LogCategory.OTHER, "Migrating " + readingListCoverUrls.size() + " reading list covers");
    // The logged count includes null URLs; filterNotNull drops them before any migration.
    Iterator readingListIterator = ((Iterable)CollectionsKt.filterNotNull((Iterable)readingListCoverUrls)).iterator();
    while (readingListIterator.hasNext()) {
      migrateCover((String)readingListIterator.next());
    }
    updateProgress(95);
    List myCoverUrls = myWorksDbAdapter.getCoverUrls();
    Logger.verbose("CoverMigration", LogCategory.OTHER, "Migrating " + myCoverUrls.size() + " my works covers");
    Iterator myWorksIterator = ((Iterable)CollectionsKt.filterNotNull((Iterable)myCoverUrls)).iterator();
    while (myWorksIterator.hasNext()) {
      migrateCover((String)myWorksIterator.next());
    }
  }
  
  // Pages through the story covers, moving the progress from startProgress towards endProgress.
  private final void migrateStoryCovers(int startProgress, int endProgress)
  {
    // With 5 and 80 the step is 75 / 4 = 18 in integer division, so successive pages report 23,
    // 41, 59, 77, then 95 capped to 80.
    int step = (endProgress - startProgress) / 4;
    int page = 0;
    List coverUrls;
    do
    {
      // Pages hold 100 rows, starting at page × 100. The do-while runs at least one query and
      // stops at the first empty page, which still bumps the progress.
      coverUrls = storiesListDbAdapter.getCoverUrls(page * 100, 100);
      Logger.verbose("CoverMigration", LogCategory.OTHER, "Migrating " + coverUrls.size() + " story covers");
      Iterator iterator = ((Iterable)CollectionsKt.filterNotNull((Iterable)coverUrls)).iterator();
      while (iterator.hasNext()) {
        migrateCover((String)iterator.next());
      }
      page += 1;
      updateProgress(RangesKt.coerceAtMost(startProgress + step * page, endProgress));
    } while (!((Collection)coverUrls).isEmpty());
  }
  
  private final void migrateCover(String coverUrl)
  {
    File imageFile = getPermanentImage.invoke(coverUrl);
    if (imageFile == null) {
      return;
    }
    try
    {
      permanentImageMigrator.migrate(coverUrl, imageFile);
      return;
    }
    finally
    {
      // The finally deletes the file even when migrate throws, and the exception still propagates
      // to the caller.
      imageFile.delete();
    }
  }
}
