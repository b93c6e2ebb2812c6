/*
 * Persists tracking events as JSON strings, one per row of a SQLite table reached through the
 * injected open helper. addEvent inserts a row, takeBatch reads up to a given number of rows and
 * deletes each one it returns, and countEvents reports how many rows remain. Only takeBatch is
 * synchronized, so two callers of one store cannot take the same rows at once.
 */
package wp.wattpad.util.analytics.tracking;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.db.CursorHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Stores events being tracked.  Note that this entire class is never thread safe when reading
 * from sqlite, the synchronized members must be used to make read operations thread safe.
 */
public class TrackingEventStore
{
    private static String logTag = "drama";
    private SQLiteOpenHelper dbHelper;

    public TrackingEventStore(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    /**
     * Counts rows with a readable handle; the result is a number of events, not a size in bytes.
     */
    long countEvents()
    {
        SQLiteDatabase readable = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(readable, "WP_TRACKING_SERVICE_TABLE_NAME");
    }

    public synchronized ArrayList<TrackingEvent> takeBatch(int batchSize)
    {
        // A negative LIMIT in SQLite means no bound and would drain the whole table, and zero
        // would read nothing.
        if (batchSize <= 0)
        {
            throw new IllegalArgumentException("batchSize must be greater than zero");
        }

        Cursor c = null;
        try
        {
            ArrayList<TrackingEvent> ret = new ArrayList<>();

            // LIMIT 0,n means offset 0 and at most n rows; with no ORDER BY, SQLite chooses which
            // rows come back.
            String query = "SELECT * FROM WP_TRACKING_SERVICE_TABLE_NAME LIMIT 0," + batchSize;
            // A writable handle is needed because the rows read here are deleted in the same pass.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            c = db.rawQuery(query, null);

            if (c.getCount() == 0)
            {
                return ret;
            }

            c.moveToFirst();
            final int idColumnIndex = CursorHelper.getColumnIndex(c, "wp_tracking_primary_row_id");
            final int eventColumnIndex = CursorHelper.getColumnIndex(c, "wp_tracking_json_tracking_event");

            for (int i = 0; i < c.getCount(); i++)
            {
                final String rowId = CursorHelper.getStringByIndex(c, idColumnIndex, "-1");
                final String eventString = CursorHelper.getStringByIndex(c, eventColumnIndex, (String) null);
                JSONObject jsonEvent = JsonUtils.jsonObjectFromString(eventString);

                // A row whose text yields no JSON object is neither returned nor deleted, so it
                // stays in the table and is read again by later batches; the returned list can be
                // shorter than the rows read.
                if (jsonEvent != null)
                {
                    TrackingEvent event = new TrackingEvent(jsonEvent);
                    ret.add(event);
                    // Each row is deleted as soon as its event is collected, with no transaction,
                    // so taken events stay removed unless the caller stores them again.
                    db.delete("WP_TRACKING_SERVICE_TABLE_NAME", "wp_tracking_primary_row_id= ?",
                            new String[]{rowId});
                }
                c.moveToNext();
            }

            return ret;
        }
        finally
        {
            // The cursor is closed on every exit, including the early empty return and any
            // exception.
            if (c != null)
            {
                c.close();
            }
        }
    }

    /**
     * Returns the row id of the stored event, or -1 if it could not be stored.
     */
    public long addEvent(TrackingEvent event)
    {
        long returnCode = -1;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // Only the serialized event is stored; the row id comes from the insert.
            values.put("wp_tracking_json_tracking_event", event.toJson().toString());
            long rowIndex = db.insert("WP_TRACKING_SERVICE_TABLE_NAME", null, values);
            returnCode = rowIndex;

        } catch (SQLiteFullException e)
        {
            Logger.severe(logTag, "addTrackingEvent()", LogCategory.OTHER, e.getMessage());
            AppState.getAppComponent().storageManager().onStorageFull();
            returnCode = -1;
        }
        return returnCode;
    }
}
