package wp.wattpad.migration.manager;

/**
 * Runs the data migrations of an app update. While they run, stored data may be half moved, so
 * work that reads it (a received push, for one) waits for them.
 */
public class MigrationManager {
    private static final MigrationManager INSTANCE = new MigrationManager();

    private volatile boolean migrating;

    public static MigrationManager getInstance() {
        return INSTANCE;
    }

    /**
     * False only while migrations are running.
     */
    public boolean isMigrationComplete() {
        return !migrating;
    }
}
