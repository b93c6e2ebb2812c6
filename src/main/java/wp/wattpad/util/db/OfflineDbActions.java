/*
 * Keeps a persistent queue of pending actions in OFFLINE_TABLE_NAME, one row per action holding an
 * owner id, an integer event type and optional string data. insertAction appends a row, and
 * fetchActions reads back all rows for one owner and type as OfflineDbAction objects. deleteAction
 * removes one action by its stored row id, and process prunes the whole queue. Reads go through
 * readActions, which also closes the cursor. One shared instance, created lazily from the app
 * component's database helper, serves all callers.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.db.CursorHelper;

public class OfflineDbActions
{
    /**
     * The row id is a string copied from primary_row_id and is needed only for deleteAction.
     */
    public static class OfflineDbAction
    {

        private ActionType eventType;
        private String data;
        private String ownerId;
        private String rowId;

        public String getData()
        {
            return data;
        }

        public ActionType getEventType()
        {
            return eventType;
        }

        public String getOwnerId()
        {
            return ownerId;
        }

        public String getRowId()
        {
            return rowId;
        }

        /**
         * The row id is left out of equality, so two queued rows with the same data, type and
         * owner compare equal. process relies on this to find repeats.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof OfflineDbAction)
            {
                obj = (OfflineDbAction)obj;
                return (data == null ? ((OfflineDbAction) (obj)).data == null : data.equals(((OfflineDbAction) (obj)).data)) && eventType == ((OfflineDbAction) (obj)).eventType && ownerId.equals(((OfflineDbAction) (obj)).ownerId);
            } else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            // This hash combines exactly the fields equals compares, with the type's integer value
            // standing in for the enum, so equal actions land in the same HashSet bucket.
            return HashUtils.hashObject(HashUtils.hashObject(HashUtils.hashObject(23, getData()), getOwnerId()), getEventType().getValue());
        }

        public OfflineDbAction(String rowId, String ownerId, ActionType actiontype, String data)
        {
            this.rowId = rowId;
            this.ownerId = ownerId;
            eventType = actiontype;
            this.data = data;
        }
    }

    public static enum ActionType
    {
        ERROR(-1),
        STORY_ADDITION(0),
        STORY_REMOVAL(1),
        READING_POSITIONS(2),
        READING_LIST_CREATE(3),
        READING_LIST_REMOVAL(4),
        UNSYNCED_STORY_COVER(5),
        SYNCED_STORY_COVER(6),
        CONVERSATION_DELETION(7),
        WRITER_MEDIA_DELETION(8),
        REPORT_CONTENT(9),
        STORY_REPORT_RATING(10),
        STORY_REPORT_COMMENT(11),
        TOS_ACCEPTANCE(12);

        /**
         * This integer is what the event_type column stores, so existing values must not be
         * renumbered.
         */
        private final int value;

        // Unknown stored values map to ERROR
        public static ActionType fromValue(int storedValue)
        {
            // This is a linear scan over the constants. For example, a stored 12 gives
            // TOS_ACCEPTANCE, while 13 matches nothing and falls through to the ERROR return.
            ActionType aactiontype[] = values();
            int count = aactiontype.length;
            for (int j = 0; j < count; j++)
            {
                ActionType actiontype = aactiontype[j];
                if (actiontype.getValue() == storedValue)
                {
                    return actiontype;
                }
            }

            return ERROR;
        }

        public int getValue()
        {
            return value;
        }

        private ActionType(int storedValue)
        {
            value = storedValue;
        }
    }


    private static final String TAG = "report";
    private static OfflineDbActions instance = null;
    private final SQLiteOpenHelper dbHelper;

    /**
     * Synchronized, so concurrent first calls still create a single instance. The helper is taken
     * from the app component at that first call.
     */
    public static synchronized OfflineDbActions getInstance()
    {
        if (instance == null)
        {
            instance = new OfflineDbActions(AppState.getAppComponent().getDbHelper());
        }
        return instance;
    }

    private OfflineDbActions(SQLiteOpenHelper sqliteopenhelper)
    {
        dbHelper = sqliteopenhelper;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int clearAll()
    {
        return dbHelper.getWritableDatabase().delete("OFFLINE_TABLE_NAME", null, null);
    }

    public ArrayList<OfflineDbAction> fetchActions(String ownerId, ActionType actiontype)
    {
        Cursor cursor = null;
        try
        {
            Logger.debug(TAG, (new StringBuilder()).append("fetchOfflineDbActions() on ").append(ownerId).append(" type ").append(actiontype.name()).toString());
            Logger.debug(TAG, (new StringBuilder()).append("fetchOfflineDbActions() query = ").append("SELECT * FROM OFFLINE_TABLE_NAME WHERE OFFLINE_TABLE_NAME.owner_id = ? AND OFFLINE_TABLE_NAME.event_type = ?").toString());
            // Selection arguments must be strings, so the type's integer is turned into text; for
            // example, READING_POSITIONS is bound as "2".
            cursor = dbHelper.getWritableDatabase().rawQuery("SELECT * FROM OFFLINE_TABLE_NAME WHERE OFFLINE_TABLE_NAME.owner_id = ? AND OFFLINE_TABLE_NAME.event_type = ?", new String[] {
                ownerId, (new StringBuilder()).append(actiontype.getValue()).append("").toString()
            });
            Logger.debug(TAG, (new StringBuilder()).append("fetchOfflineDbActions() cursor has ").append(cursor.getCount()).toString());
            return readActions(cursor);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * A null or empty owner is rejected with -1, the same value SQLiteDatabase.insert returns on
     * failure. Otherwise it returns the new row id. When data is null, the data column is left out
     * of the insert.
     */
    public long insertAction(String ownerId, ActionType actiontype, String data)
    {
        if (ownerId == null || ownerId.length() == 0)
        {
            return -1L;
        } else
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("owner_id", ownerId);
            contentvalues.put("event_type", Integer.valueOf(actiontype.getValue()));
            if (data != null)
            {
                contentvalues.put("data", data);
            }
            return dbHelper.getWritableDatabase().insert("OFFLINE_TABLE_NAME", null, contentvalues);
        }
    }

    /**
     * Without a row id there is nothing to match, so it returns false. Otherwise it returns true
     * only if the delete removed at least one row.
     */
    public boolean deleteAction(OfflineDbAction offlinedbaction)
    {
        boolean deleted = false;
        if (offlinedbaction.getRowId() == null)
        {
            return false;
        }
        if (dbHelper.getWritableDatabase().delete("OFFLINE_TABLE_NAME", "primary_row_id= ?", new String[] {
    offlinedbaction.getRowId()
}) > 0)
        {
            deleted = true;
        }
        return deleted;
    }

    /**
     * Tidies the queue at app start: removes actions of a type no longer known, which no owner can
     * fetch, and repeats of an action already queued (same owner, type and data), keeping the
     * oldest. Returns the number of rows removed.
     */
    public int process()
    {
        // Ordering by primary_row_id means that, among equal actions, the first one met is the
        // oldest. That is the one added to kept; later repeats are deleted.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("SELECT * FROM OFFLINE_TABLE_NAME ORDER BY primary_row_id", null);
        Set<OfflineDbAction> kept = new HashSet<OfflineDbAction>();
        int removed = 0;
        for (OfflineDbAction action : readActions(cursor))
        {
            // ERROR rows short-circuit the OR before add, so they are never kept. For example,
            // rows 4 and 7 with owner "u1", STORY_ADDITION and data "x": 4 is added to kept, add
            // fails for 7, 7 is deleted, and the count is 1. Only deletes that succeed are
            // counted.
            if ((action.getEventType() == ActionType.ERROR || !kept.add(action)) && deleteAction(action))
            {
                removed++;
            }
        }
        return removed;
    }

    // Reads every row and closes the cursor
    private ArrayList<OfflineDbAction> readActions(Cursor cursor)
    {
        // The empty case returns early and skips moveToFirst and the column lookups.
        ArrayList<OfflineDbAction> arraylist = new ArrayList<OfflineDbAction>(cursor.getCount());
        if (cursor.getCount() == 0)
        {
            cursor.close();
            return arraylist;
        }
        cursor.moveToFirst();
        int rowIdIndex = CursorHelper.getColumnIndex(cursor, "primary_row_id");
        int ownerIdIndex = CursorHelper.getColumnIndex(cursor, "owner_id");
        int eventTypeIndex = CursorHelper.getColumnIndex(cursor, "event_type");
        int dataIndex = CursorHelper.getColumnIndex(cursor, "data");
        int j = 0;
        do
        {
            // The loop is bounded by getCount instead of the return value of moveToNext, so it
            // reads exactly that many rows.
            if (j >= cursor.getCount())
            {
                break;
            }
            // Missing row id and owner default to the empty string, while missing data stays null.
            String rowId = CursorHelper.getStringByIndex(cursor, rowIdIndex, "");
            String ownerId = CursorHelper.getStringByIndex(cursor, ownerIdIndex, "");
            // A missing event_type defaults to -1, which fromValue maps to ERROR.
            ActionType actiontype = ActionType.fromValue(CursorHelper.getIntByIndex(cursor, eventTypeIndex, -1));
            String data = CursorHelper.getStringByIndex(cursor, dataIndex, null);
            arraylist.add(new OfflineDbAction(rowId, ownerId, actiontype, data));
            cursor.moveToNext();
            j++;
        } while (true);
        cursor.close();
        return arraylist;
    }
}
