/*
 * Checks OfflineDbActions.process on a queue that holds two identical actions, one action with a
 * different payload, and a row of unknown event type 99 inserted straight into the table.
 */
package wp.wattpad.util.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;

@RunWith(RobolectricTestRunner.class)
public class OfflineDbActionsTest {
    @Test
    public void processDropsUnknownTypesAndRepeatsButKeepsTheFirst() {
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        // The queue comes from the shared component, so it is emptied first.
        queue.clearAll();
        long first = queue.insertAction("myth", OfflineDbActions.ActionType.REPORT_CONTENT, "{\"a\":1}");
        queue.insertAction("myth", OfflineDbActions.ActionType.REPORT_CONTENT, "{\"a\":1}");
        queue.insertAction("myth", OfflineDbActions.ActionType.REPORT_CONTENT, "{\"a\":2}");
        ContentValues unknown = new ContentValues();
        unknown.put("owner_id", "myth");
        unknown.put("event_type", 99);
        // A raw insert skips insertAction so that a row of a type the enum does not list can be
        // created.
        AppState.getAppComponent().getDbHelper().getWritableDatabase().insert("OFFLINE_TABLE_NAME", null, unknown);

        // process returns 2 here, and afterwards the repeat and the unknown row no longer show.
        assertEquals(2, queue.process());

        // Two report actions remain, and the first listed is the earliest insert, so the repeat
        // removed was the later copy.
        assertEquals(2, queue.fetchActions("myth", OfflineDbActions.ActionType.REPORT_CONTENT).size());
        assertEquals(String.valueOf(first), queue.fetchActions("myth", OfflineDbActions.ActionType.REPORT_CONTENT).get(0).getRowId());
        // A second pass returns 0.
        assertEquals(0, queue.process());
    }
}
