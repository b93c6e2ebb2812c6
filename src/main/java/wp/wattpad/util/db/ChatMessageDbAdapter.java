package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Caches chat messages per user in the ChatMessages table, with each message kept as JSON in
 * json_data.
 */
public class ChatMessageDbAdapter {
	
    private static final String TAG = "anecdote";
    
    private final SQLiteOpenHelper database;

	public ChatMessageDbAdapter(SQLiteOpenHelper db){
		database = db;
	}
	
    /**
     * Selects the cached messages of the requested user, ordered by message_date, and parses the json_data
     * and is_sent status code of each row into a message.
     * @param username
     * @return list of cached messages
     */
    public List<MessageItem> getCachedMessages(String username) {
        
    	List<MessageItem> list = new Vector<MessageItem>();
    	
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
        	try {
        		db = database.getWritableDatabase();
        		cursor = db.rawQuery("SELECT * FROM 'ChatMessages' WHERE username= ? ORDER BY message_date", new String[] { username } );
        	} catch (SQLiteException e) {
        		Logger.logThrowable(TAG, LogCategory.OTHER, "failed when querying chat db", e, true);
        		return list;
        	}
        	// If the query above threw, the empty list has already been returned.
        	Logger.log(TAG, LogCategory.OTHER, " RETRIEVING CACHE.....");
            
            if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        
                        // Rows with no json_data are skipped. A missing is_sent reads as 0.
                        String attemptToSend = CursorHelper.getStringByName(cursor, "json_data", null);
                        int statuscode = CursorHelper.getIntByName(cursor, "is_sent", 0);
                        
                        if(attemptToSend != null) {
                        	try {
                        		ChatMessage temp = new ChatMessage(new JSONObject(attemptToSend));
                        		// The stored is_sent value replaces whatever status the JSON
                        		// carried.
                        		temp.setStatusCode(statuscode);
                        		// items whose fields all parse as null are not added, and are deleted from the db
                        		if(temp.getId() == null && temp.getToUser() == null && temp.getFrom() == null && temp.getBody() == null) {
                        			this.deleteSentItem(temp);
                        		} else {
                        			Logger.log(TAG, LogCategory.OTHER, "cache found msg from " + (temp.getFrom() == null ? null : temp.getFrom().getUsername()) + ": " + temp.getBody());
                        			list.add(temp);
                        		}
                        	} catch (JSONException e) { e.printStackTrace(); }
                        }
                        
                        cursor.moveToNext();
                    }
            }
            
            Logger.log(TAG, LogCategory.OTHER, "cache returning " + list.size() + " items");
            
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
        return list;
    }
    
    /**
     * Removes cached messages for every user.
     */
    public void clearAll() {
    	SQLiteDatabase db = database.getWritableDatabase();
    	int numDeleted = db.delete("ChatMessages", null, null);
        Logger.log( TAG, LogCategory.OTHER, "clearAllUsersChatItems() deleted " + numDeleted + " items" );
    }

    /**
     * Removes only the rows whose username equals profileKey.
     */
    public void clearChatItems(String profileKey) {
    	SQLiteDatabase db = database.getWritableDatabase();
    	int numDeleted = db.delete("ChatMessages", "username=?", new String [] { profileKey });
        Logger.log(TAG, LogCategory.OTHER, "clearAllChatItems() deleted " + numDeleted + " items" );
    }

    /**
     * Replaces the cached messages of the given user with the chat messages of the given list.
     * @param username
     * @param messages
     */
    public void cacheMessages(String username, List<MessageItem> messages) {
        // Old rows are cleared first, so an empty list leaves the user with no cached messages.
        // Items that are not ChatMessage are dropped.
        Logger.log(TAG, LogCategory.OTHER, "CREATING CACHE ON LIST OF SIZE " + messages.size());
        
        // clear old cache from this user
        this.clearChatItems(username);
        
        // add all the messages
            for (MessageItem message : messages) {
            	if(message instanceof ChatMessage){
                    saveMessage(username, (ChatMessage)message);
            	}
            }
    }
    /**
     * Deletes the row of the given message for its recipient.
     * @param msg
     */
    public void deleteSentItem(ChatMessage msg) {
        Logger.log( TAG, LogCategory.OTHER, "deleteSentItem()... deleting item " + msg.getId());
        if(msg.getToUser() == null)
        	return;
        Logger.log( TAG, LogCategory.OTHER, "deleteSentItem()... deleting item with user " + msg.getToUser().getUsername());
        SQLiteDatabase db = database.getWritableDatabase();
        int numDeleted = db.delete("ChatMessages", "username=? and id=?", new String [] { msg.getToUser().getUsername(), msg.getId() });
        Logger.log( TAG, LogCategory.OTHER, "deleteSentItem() deleted " + numDeleted + " items" );
    }
    
    /**
     * Inserts the message with its id, json data, date, body and status code for the given user.
     * @param username
     * @param msg
     * @return true if the row was inserted, false if it failed
     */
    public boolean saveMessage(String username, ChatMessage msg) {
    	ContentValues values = new ContentValues();
    	values.put("id", msg.getId());
        values.put("username", username);
        values.put("json_data", msg.toJson().toString());
        // message_date holds epoch milliseconds from the parsed create date, and getCachedMessages
        // and getUnsentMessages order by this value.
        values.put("message_date", DateHelper.parseDate(msg.getCreateDate()).getTime());
        values.put("message_body", msg.getBody());
        values.put("is_sent", msg.getStatusCode());
        
        SQLiteDatabase db = database.getWritableDatabase();
        long row = db.insert("ChatMessages", null, values);
        
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return row != -1L;
    }

    /**
     * Selects the rows whose status code differs from the sent status code, ordered by message_date, and
     * parses each json item into a message.
     * @return list of unsent messages
     */
    public List<ChatMessage> getUnsentMessages() {

    	Logger.log( TAG, LogCategory.OTHER, "retrieving unsent messages" );

        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
        	db = database.getWritableDatabase();
        	// The sent code is bound as a string, and the comparison relies on SQLite's column
        	// affinity.
        	cursor = db.rawQuery("SELECT * FROM 'ChatMessages' WHERE is_sent!= ? ORDER BY message_date", new String[] { String.valueOf(ChatMessage.getSentStatusCode()) } );
            List<ChatMessage> list = new Vector<ChatMessage>();
            
            if (cursor.moveToFirst()) {
            	// The column indexes are looked up once, because every row has the same columns.
            	int iJson = CursorHelper.getColumnIndex(cursor, "json_data");
            	int iStatus = CursorHelper.getColumnIndex(cursor, "is_sent");

            	for (int i = 0; i < cursor.getCount(); i++) {
            		
            		String attemptToSend = CursorHelper.getStringByIndex(cursor, iJson, (String)null);
            		int statuscode = CursorHelper.getIntByIndex(cursor, iStatus, 0);
            		
            		if(attemptToSend != null) {
						try {
							ChatMessage temp = new ChatMessage(new JSONObject(attemptToSend));
							temp.setStatusCode(statuscode);
							list.add(temp);
						} catch (JSONException e) {
							Logger.logThrowable( TAG, LogCategory.OTHER, "getAllUnsentMessages", e, false);
						}
            		}
                    
                    cursor.moveToNext();
                }
            }
            
            Logger.log( TAG, LogCategory.OTHER, list.size() + " unsent messages" );
            return list;
            
        } finally {
            if (cursor != null)
            	cursor.close();
        }
    }
}
