package wp.wattpad.migration.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wp.wattpad.AppState;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UiHelper;

/**
 * Runs the data migrations of an app update. While they run, stored data may be half moved, so
 * work that reads it (a received push, for one) waits for them.
 */
public class MigrationManager {
    static final String LOG_TAG = MigrationManager.class.getSimpleName();
    private static final String LAST_VERSION_KEY = "migration_last_version";
    private static final MigrationManager INSTANCE = new MigrationManager();

    /**
     * Told the overall progress (0-99) and the end of a run, on the migration thread.
     */
    public interface Listener {
        void onProgress(int progress);

        void onComplete();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean migrating;
    private List<Migration> running;

    public static MigrationManager getInstance() {
        return INSTANCE;
    }

    /**
     * False only while migrations are running.
     */
    public boolean isMigrationComplete() {
        return !migrating;
    }

    /**
     * The migrations of the list that are newer than the last version migrated to.
     */
    public List<Migration> getPendingMigrations(List<Migration> migrations) {
        String lastVersion = preferences().getString(PreferenceStore.Scope.LIFETIME, LAST_VERSION_KEY, null);
        List<Migration> pending = new ArrayList<>();
        for (Migration migration : migrations) {
            if (lastVersion == null || UiHelper.isVersionLessThan(lastVersion, migration.getVersion())) {
                pending.add(migration);
            }
        }
        return pending;
    }

    /**
     * Runs the migrations in list order on a background thread.
     */
    public void runMigrations(List<Migration> migrations, Listener listener) {
        migrating = true;
        running = migrations;
        executor.execute(new MigrationRunnable(this, migrations, listener));
    }

    void notifyProgress(int progress, Listener listener) {
        listener.onProgress(progress);
    }

    void notifyComplete(Listener listener) {
        String lastVersion = preferences().getString(PreferenceStore.Scope.LIFETIME, LAST_VERSION_KEY, null);
        for (Migration migration : running) {
            if (lastVersion == null || UiHelper.isVersionLessThan(lastVersion, migration.getVersion())) {
                lastVersion = migration.getVersion();
            }
        }
        if (lastVersion != null) {
            preferences().putString(PreferenceStore.Scope.LIFETIME, LAST_VERSION_KEY, lastVersion);
        }
        migrating = false;
        listener.onComplete();
    }

    private static PreferenceStore preferences() {
        return AppState.getAppComponent().preferenceStore();
    }
}
