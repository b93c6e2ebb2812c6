package wp.wattpad.migration.migrations;

import wp.wattpad.migration.migrations.base.BaseMigration;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Removes the entries that older versions stored more than once for a story in a list.
 */
public final class StoriesListDbMigration extends BaseMigration {
    private final StoriesListDbAdapter storiesListDbAdapter;

    public StoriesListDbMigration(StoriesListDbAdapter storiesListDbAdapter) {
        // QUICK weighs 1 in the overall progress; the version decides whether this migration is
        // still pending.
        super(Migration.Duration.QUICK, "7.12.0.3");
        this.storiesListDbAdapter = storiesListDbAdapter;
    }

    @Override
    protected void migrate() {
        int removed = storiesListDbAdapter.removeDuplicateEntries();
        // The removed count is only logged.
        Logger.info("StoriesListDbMigration", LogCategory.OTHER, "Removed " + removed + " repeated list entries");
    }
}
