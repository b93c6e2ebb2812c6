/*
 * Caches inbox conversations in the MessageInbox table, one row per username, each holding the
 * conversation's JSON with its unread count, date and body in separate columns. loadAll rebuilds
 * InboxMessage objects from the stored JSON, newest first. replaceCache wipes the table and
 * reinserts a whole list, upsert updates or inserts a single conversation, and deleteInboxItem
 * removes one user's row. If deleteInboxItem removes more than one row, it flags inbox messages as
 * not synced in the private message manager. No database handle is held between calls; each method
 * asks the helper for one.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.db.CursorHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class InboxCache
{

    private static final String TAG = "record";
    /**
     * Each call asks this helper for a readable or writable database rather than keeping a
     * database object in a field.
     */
    private final SQLiteOpenHelper dbHelper;

    public InboxCache(SQLiteOpenHelper sqliteopenhelper)
    {
        dbHelper = sqliteopenhelper;
    }

    /**
     * Returns a Vector, possibly empty, never null. Rows whose json_data is null or does not parse
     * to a JSONObject are skipped without logging, so the returned size can be smaller than the
     * row count.
     */
    public List<MessageItem> loadAll()
    {
        Cursor cursor = null;
        List<MessageItem> list;
        try
        {
            list = new Vector<MessageItem>();
            // message_date holds epoch milliseconds, written by upsert and presumably by
            // toContentValues, so DESC puts the most recent conversation first. For example, dates
            // 2000 and 5000 come back as 5000, then 2000.
            cursor = dbHelper.getReadableDatabase().rawQuery((new StringBuilder()).append("SELECT * FROM '").append("MessageInbox").append("' ORDER BY message_date DESC").toString(), null);
            Logger.info(TAG, LogCategory.OTHER, " RETRIEVING CACHE.....");
            if (cursor != null && cursor.moveToFirst())
            {
                // The index is looked up once and reused for every row, because all rows of one
                // cursor share the same columns.
                int jsonIndex = CursorHelper.getColumnIndex(cursor, "json_data");
                do
                {
                    String json = CursorHelper.getStringByIndex(cursor, jsonIndex, null);
                    if (json != null)
                    {
                        JSONObject jsonobject = JsonUtils.jsonObjectFromString(json);
                        if (jsonobject != null)
                        {
                            InboxMessage conversation = new InboxMessage(jsonobject);
                            Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder()).append("cache found msg from ").append(conversation.getUser().getUsername()).append(" ").append(conversation.getBody()).toString());
                            list.add(conversation);
                        }
                    }
                } while (cursor.moveToNext());
            }
            Logger.info(TAG, LogCategory.OTHER, (new StringBuilder()).append(" cache returning ").append(list.size()).append(" items").toString());
        }
        finally
        {
            // This also runs when the query or an InboxMessage constructor throws. In that case
            // cursor may still be null.
            CursorHelper.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * A SQLiteException is caught and only logged, as a count of -1, so callers such as
     * replaceCache cannot tell that the clear failed.
     */
    public void clearAll()
    {
        int deleted;
        try
        {
            deleted = dbHelper.getWritableDatabase().delete("MessageInbox", null, null);
        }
        catch (SQLiteException sqliteexception)
        {
            Logger.error(TAG, LogCategory.OTHER, (new StringBuilder()).append("clearAllInboxItems() failed to delete due to ").append(sqliteexception.getMessage()).toString());
            deleted = -1;
        }
        Logger.info(TAG, LogCategory.OTHER, (new StringBuilder()).append("clearAllInboxItems() deleted ").append(deleted).append(" items").toString());
    }

    public void deleteInboxItem(String username)
    {
        int deleted;
        try
        {
            // The username goes in as a bound argument, so it is matched exactly and needs no
            // quoting. A null username is not guarded here.
            deleted = dbHelper.getWritableDatabase().delete("MessageInbox", "username=?", new String[] {
                username
            });
        }
        catch (SQLiteException sqliteexception)
        {
            Logger.error(TAG, LogCategory.OTHER, Log.getStackTraceString(sqliteexception));
            deleted = -1;
        }
        // More than one row for a single user means the cache is inconsistent, so the inbox is reloaded
        if (deleted > 1)
        {
            Logger.log(TAG, LogCategory.OTHER, (new StringBuilder()).append("InboxCacheOverDelete: Deleted too many inbox conversations (").append(deleted).append("), let's reload from server.").toString(), true);
            AppState.getAppComponent().privateMessageManager().setSynced(MessageManager.RequestType.INBOX_MESSAGES, false);
            return;
        } else
        {
            Logger.info(TAG, LogCategory.OTHER, (new StringBuilder()).append("deleteInboxItem() deleted ").append(deleted).append(" inbox conversation(s).").toString());
            return;
        }
    }

    /**
     * Clears the table first and then inserts only the InboxMessage items. Other MessageItem kinds
     * in the list are dropped from the cache.
     */
    public void replaceCache(List<MessageItem> list)
    {
        Logger.info(TAG, LogCategory.OTHER, (new StringBuilder()).append(" CREATING CACHE ON LIST OF SIZE ").append(list.size()).toString());
        Logger.info(TAG, LogCategory.OTHER, (new StringBuilder()).append("DB version before creating cache: ").append(dbHelper.getWritableDatabase().getVersion()).toString());
        // The table is emptied before inserting, so the cache ends up with exactly the list's
        // InboxMessage items. If the delete failed, the new rows are added beside the old ones.
        clearAll();
        Iterator<MessageItem> iterator = list.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            MessageItem inboxitem = iterator.next();
            if (inboxitem instanceof InboxMessage)
            {
                insertItem((InboxMessage)inboxitem);
            }
        } while (true);
    }

    /**
     * The row comes from toContentValues, so its columns are whatever InboxMessage writes. On
     * failure insert returns -1, which is only logged.
     */
    private void insertItem(InboxMessage conversation)
    {
        ContentValues contentvalues = conversation.toContentValues();
        long rowId = dbHelper.getWritableDatabase().insert("MessageInbox", null, contentvalues);
        Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder()).append("updatedKey ").append(rowId).append(" into db!").toString());
    }

    /**
     * Looks the user up first. With no match it inserts a full row. Otherwise it rewrites
     * json_data, num_unread, message_date and message_body on every row with that username,
     * leaving the other columns untouched.
     */
    public void upsert(InboxMessage conversation)
    {
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getWritableDatabase().query("MessageInbox", null, "username = ?", new String[] {
                conversation.getUser().getUsername()
            }, null, null, null, null);
            // The cursor is used without a null check, so this assumes query always returns one.
            if (cursor.getCount() == 0)
            {
                insertItem(conversation);
                return;
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("json_data", conversation.toJson().toString());
            contentvalues.put("num_unread", Integer.valueOf(conversation.getUnreadCount()));
            // The create date string is parsed into a Date and stored as milliseconds, which keeps
            // loadAll's ORDER BY numeric.
            contentvalues.put("message_date", Long.valueOf(DateHelper.parseDate(conversation.getCreateDate()).getTime()));
            contentvalues.put("message_body", conversation.getBody());
            dbHelper.getWritableDatabase().update("MessageInbox", contentvalues, "username = ?", new String[] {
                conversation.getUser().getUsername()
            });
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

}
