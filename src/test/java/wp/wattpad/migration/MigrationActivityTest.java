package wp.wattpad.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import wp.wattpad.AppState;
import wp.wattpad.migration.ui.MigrationActivity;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wpbeta.R;

/**
 * At upgrade the migration screen runs the pending migrations with progress, then opens
 * the screen it was asked for; after that nothing is pending.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationActivityTest {
    @Test
    public void pendingMigrationsRunWithProgressThenTheNextScreenOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StoriesListDbAdapter lists = StoriesListDbAdapter.getInstance();
        lists.addStoryToList("list1", "1001");
        lists.addStoryToList("list1", "1001");
        // The same story is added twice and both rows count, giving the duplicate that the
        // migration reduces to one below.
        assertEquals(2, lists.countStoriesInList("list1"));
        assertTrue(MigrationActivity.hasPendingMigrations());

        Intent next = new Intent(context, WelcomeActivity.class);
        // The next intent travels inside the migration screen's intent and is started once the
        // migrations are done.
        ActivityController<MigrationActivity> controller = Robolectric.buildActivity(MigrationActivity.class,
                MigrationActivity.newIntent(context, next)).setup();
        MigrationActivity activity = controller.get();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper until the
        // screen finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.migration_percentage)).getText().toString());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, lists.countStoriesInList("list1"));
        assertFalse(MigrationActivity.hasPendingMigrations());
    }

    @Test
    public void dataMigratedByANewerVersionIsLeftAsItIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With a last migrated version newer than any migration, hasPendingMigrations is false and
        // the duplicate is left as it is.
        AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Type.LIFETIME, "migration_last_version", "99.0.0.0");
        StoriesListDbAdapter lists = StoriesListDbAdapter.getInstance();
        lists.addStoryToList("list1", "1001");
        lists.addStoryToList("list1", "1001");
        assertFalse(MigrationActivity.hasPendingMigrations());

        MigrationActivity activity = Robolectric.buildActivity(MigrationActivity.class,
                MigrationActivity.newIntent(context, new Intent(context, WelcomeActivity.class))).setup().get();
        // No polling is needed here: with nothing pending, the screen has already finished by the
        // end of setup.
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, lists.countStoriesInList("list1"));
    }
}
