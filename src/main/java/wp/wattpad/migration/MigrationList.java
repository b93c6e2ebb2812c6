package wp.wattpad.migration;

import java.util.ArrayList;

import wp.wattpad.migration.migrations.base.Migration;

/**
 * The migrations to run, in the order they are added.
 */
public class MigrationList extends ArrayList<Migration> {

    public void addMigration(Migration migration) {
        add(migration);
    }
}
