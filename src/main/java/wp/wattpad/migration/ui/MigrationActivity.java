/*
 * Runs the pending data migrations behind a progress screen and then opens the intent it was
 * started with. onCreate merges the basic and cover migrations, keeps those newer than the last
 * migrated version, and starts them in MigrationManager. Listener calls from the migration thread
 * become messages to a MigrationHandler that holds this activity. onMigrationFinished starts the
 * next intent, if there is one, and finishes.
 */
package wp.wattpad.migration.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.migration.MigrationRegistry;
import wp.wattpad.migration.manager.MigrationManager;
import wp.wattpad.migration.migrations.base.Migration;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * Shows the progress of the pending data migrations, then opens the screen it was asked for.
 */
public class MigrationActivity extends WattpadActivity {
    private static final String EXTRA_NEXT_INTENT = "migration_next_intent";

    /**
     * Package-private, like findCachedViewById and onMigrationFinished, so other classes of this
     * package can reach them.
     */
    int currentProgress;
    private final SparseArray<View> cachedViews = new SparseArray<>();
    private final MigrationHandler handler = new MigrationHandler(this);

    public static Intent newIntent(Context context, Intent next) {
        return new Intent(context, MigrationActivity.class).putExtra(EXTRA_NEXT_INTENT, next);
    }

    /**
     * True when an update left migrations to run.
     */
    public static boolean hasPendingMigrations() {
        // Rebuilds the list and rereads the stored version on every call.
        return !getPendingMigrations().isEmpty();
    }

    private static List<Migration> getPendingMigrations() {
        List<Migration> migrations = new ArrayList<>(MigrationRegistry.getBasicMigrations());
        migrations.addAll(MigrationRegistry.getCoverMigrations());
        return MigrationManager.getInstance().getPendingMigrations(migrations);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
        List<Migration> pending = getPendingMigrations();
        // Nothing to run: go straight on.
        if (pending.isEmpty()) {
            onMigrationFinished();
            return;
        }
        MigrationManager.getInstance().runMigrations(pending, new MigrationManager.Listener() {
            @Override
            public void onProgress(int progress) {
                // Progress travels in arg1 of a message with code 0.
                handler.obtainMessage(0, progress, 0).sendToTarget();
            }

            @Override
            public void onComplete() {
                // The manager reports 0-99 while running, so 100 in arg1 marks the end.
                handler.obtainMessage(0, 100, 0).sendToTarget();
            }
        });
    }

    View findCachedViewById(int id) {
        View view = cachedViews.get(id);
        // A missing view is stored as null and looked up again next time.
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    void onMigrationFinished() {
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
