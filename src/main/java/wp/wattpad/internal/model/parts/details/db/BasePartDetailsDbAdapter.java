/*
 * Stores and loads per-part detail records in SQLite, one table per subclass, matching rows on the
 * partId column. Subclasses supply the table name and the mapping from a cursor row to T, and each
 * T turns itself into ContentValues for writes. Each method gets a readable or writable database
 * from the shared helper on every call. save() combines updateDetails() and insertDetails() into
 * an upsert keyed by part id.
 */
package wp.wattpad.internal.model.parts.details.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.parts.details.BasePartDetails;

public abstract class BasePartDetailsDbAdapter<T extends BasePartDetails>  {
    /**
     * Held for the adapter's lifetime; methods close the cursors they open but never close the
     * database they get from it.
     */
    private final SQLiteOpenHelper dbHelper;

    BasePartDetailsDbAdapter(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public boolean insertDetails(T details) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = details.toContentValues();
        // SQLiteDatabase.insert returns -1 when the row could not be written, so that case gives
        // false.
        long id = db.insert(getTableName(), null, values);

        return id > 0;
    }

    /**
     * True when at least one row has this partId, so duplicate rows still give true; the cursor is
     * closed in finally even if getCount throws.
     */
    public boolean existsForPart(String partId) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        boolean rc = false;
        Cursor cursor = null;

        try {
            cursor = db.query(
                    getTableName(),
                    null,
                    "partId = ?",
                    new String[]{partId},
                    null,
                    null,
                    null,
                    null);

            int count = cursor.getCount();
            rc = count > 0 ? true : false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rc;
    }

    /**
     * Reads only the first matching row of a distinct query, so null means either that no row
     * matched or that reading the cursor threw IllegalStateException.
     */
    public T findByPartId(String partId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        T details = null;
        Cursor cursor = null;

        try {
            cursor = db.query(true,
                    getTableName(),
                    null,
                    "partId= ?",
                    new String[] {partId},
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                details = readFromCursor(cursor);
            }
        }
        catch (IllegalStateException ex) {
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return details;
    }

    /**
     * Updates every row whose partId equals details.getPartId(); zero matching rows gives false,
     * which is what lets save() fall through to an insert.
     */
    public boolean updateDetails(T details) {
        int rowsAffected = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowsAffected = db.update(getTableName(),
                details.toContentValues(),
                "partId=?",
                new String[] {details.getPartId()});

        return rowsAffected > 0;
    }

    /** Updates the part's row, or inserts one when there is none. */
    public boolean save(T details) {
        // Because of the short-circuit, the insert runs only when the update touched no row: a
        // part saved for the first time updates 0 rows, then inserts. Null details give false
        // without touching the database.
        return details != null && (updateDetails(details) || insertDetails(details));
    }

    public boolean deleteByPartId(String partId) {
        // A null id returns false before any database call is made.
        if (partId == null) {
            return false;
        }

        int rowsDeleted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowsDeleted = db.delete(getTableName(),
                "partId= ?",
                new String[] {partId});
        return rowsDeleted > 0 ? true : false;
    }

    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row of the subclass's table.
        db.delete(getTableName(), null, null);
    }

    public abstract String getTableName();
    protected abstract T readFromCursor(Cursor cursor);
}
