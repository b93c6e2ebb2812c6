/*
 * Builds the two ordered migration lists the app runs: a basic list and a cover-image list. Each
 * call makes fresh migration objects. The basic list takes its adapter from a static singleton.
 * The cover list also takes its database adapters and HTTP client from the app component and reads
 * the app context, so app state must be set up before either factory is called. The runner
 * executes entries in list order, so the order of the addMigration calls is the run order.
 */
package wp.wattpad.migration;

import android.content.Context;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoriesDbAdapter;
import wp.wattpad.migration.manager.PermanentImageMigrator;
import wp.wattpad.migration.migrations.CoverMigration;
import wp.wattpad.migration.migrations.EvernoteJobsMigration;
import wp.wattpad.migration.migrations.StoriesListDbMigration;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.db.ReadingListDbAdapter;
import wp.wattpad.util.db.StoriesListDbAdapter;

public final class MigrationRegistry
{

	public static final MigrationRegistry instance = new MigrationRegistry();

	private MigrationRegistry()
	{
	}

	public static final List<Migration> getBasicMigrations()
	{
		MigrationList migrations = new MigrationList();
		migrations.addMigration(new EvernoteJobsMigration());
		migrations.addMigration(new StoriesListDbMigration(StoriesListDbAdapter.getInstance()));
		return (List<Migration>)migrations;
	}

	public static final List<Migration> getCoverMigrations()
	{
		MigrationList migrations = new MigrationList();
		StoriesListDbAdapter storiesListDbAdapter = StoriesListDbAdapter.getInstance();
		ReadingListDbAdapter readingListDbAdapter = AppState.getAppComponent().getReadingListDbAdapter();
		MyStoriesDbAdapter myWorksDbAdapter = AppState.getAppComponent().myStoriesDbAdapter();
		OkHttpClient httpClient = AppState.getAppComponent().getHttpClient();
		PermanentImageMigrator permanentImageMigrator = new PermanentImageMigrator(httpClient);
		Context context = AppState.getContext();
		File cacheDir = context.getCacheDir();
		// Every file in this cache subdirectory is deleted by CoverMigration before any cover is
		// moved.
		File glideCacheDir = new File(cacheDir, "image_manager_disk_cache");
		Function1<String, File> getPermanentImage = PermanentImageLookup.INSTANCE;
		migrations.addMigration(new CoverMigration(storiesListDbAdapter, readingListDbAdapter, myWorksDbAdapter, permanentImageMigrator, glideCacheDir, getPermanentImage));
		return (List<Migration>)migrations;
	}
}
