/*
 * Stores reading lists in the readinglists table through the supplied SQLiteOpenHelper and
 * rebuilds ReadingList objects from its rows. A list's position is kept in display_order: the
 * plain add appends after the current row count, and updateDisplayOrder rewrites positions in one
 * transaction, using getReadingListsForUser as the stored order to compare against. The three
 * readers map the same columns onto a ReadingList with a WattpadUser owner built from user_name
 * and user_avatar_url. Each reader closes its cursor before returning.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class ReadingListDbAdapter {

	private static String TAG = "allegory";
	
	private final SQLiteOpenHelper database;
	
	public ReadingListDbAdapter(SQLiteOpenHelper db){
		database = db;
	}

    /**
     * Appends the list by using the current row count as its display_order; with three rows
     * already stored the new list gets order 3. The count covers every row in the table, whatever
     * its user_name.
     */
    public long addReadingList(ReadingList readingList) {
        Logger.log(TAG, LogCategory.OTHER, "adding reading list " + readingList.getName() + " to DB");
        SQLiteDatabase db = database.getReadableDatabase();
        int databaseSize= (int) DatabaseUtils.longForQuery(db, "select count(*) from readinglists;", null);

        return addReadingListAt(readingList, databaseSize);
    }

	/**
	 * Returns the row id from insert, which is -1 when the insert fails.
	 */
	public long addReadingListAt(ReadingList readingList, int order) {
		Logger.log(TAG, LogCategory.OTHER, "adding reading list " + readingList.getName() + " to DB with position=" + order);

		// get values
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = readingList.toContentValues();
		// Added on top of the model's own values, so the caller's position is what gets stored.
		values.put( "display_order", order);

		long row = db.insert("readinglists", null, values);

		return row;
	}

	/**
	 * Rows are matched by id alone; if no row has that id, nothing is written and no error is
	 * raised.
	 */
	public void updateReadingList(ReadingList r) {

		// get values
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = r.toContentValues();
		db.update("readinglists", values, "id=?", new String[]{ r.getId()} );
	}

	public int deleteReadingList(ReadingList r) {

		SQLiteDatabase db = database.getWritableDatabase();

		// Both id and name must match, so a list whose stored name differs from the model's name
		// is not deleted and 0 is returned.
		int numDeleted = db.delete("readinglists", "id=? and name=?", new String[]{r.getId(), r.getName()});

		Logger.log( TAG, LogCategory.OTHER, "ReadingList deleted " + numDeleted + " items" );

		return numDeleted;

	}


	public int deleteAllForUser(String user) {

		SQLiteDatabase db = database.getWritableDatabase();

		int numDeleted = db.delete("readinglists", "user_name=?", new String[]{user});

		Logger.log( TAG, LogCategory.OTHER, "ReadingList deleted " + numDeleted + " items" );

		return numDeleted;

	}

	public int deleteAll() {

		SQLiteDatabase db = database.getWritableDatabase();

		int numDeleted = db.delete("readinglists", null,null );

		return numDeleted;

	}

	/**
	 * Only entries whose position changed are written. With stored order [A,B,C] and new order
	 * [A,C,B], A is skipped, C gets order 1 and B gets order 2, so 2 is returned. An order
	 * identical to the stored one returns 0.
	 */
	public int updateDisplayOrder( List<ReadingList> readingLists, String username ){

		//get existing list for user
		List<ReadingList> existingList = getReadingListsForUser(username);

		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		int rowsUpdated = 0;

		try {
			for( int i=0; i < readingLists.size(); i++ ){

				ReadingList rl = readingLists.get(i);

				boolean sameId = false;
				// Positions past the end of the stored list have nothing to compare with, so they
				// are always written.
				if( i <= existingList.size() -1 ) {
					sameId = rl.getId().equals(existingList.get(i).getId());
				}

				// don't update if the id hasn't changed
				if ( sameId == false ) {

					ContentValues values = new ContentValues();
					values.put( "display_order", i );

					int updated= db.update( "readinglists", values, "id=?", new String[]{ rl.getId()} );

					if( updated > 0 ) {
						rowsUpdated += updated;
					} else {
						// Returning here skips setTransactionSuccessful, so endTransaction rolls
						// back every update already made in this call. An id with no row therefore
						// leaves all display_order values unchanged.
						return 0;
					}
				}
			}

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

		return rowsUpdated;
	}

	public List<ReadingList> getReadingListsForUser(String username){

		List<ReadingList> readinglists = new ArrayList<ReadingList>();

		Cursor cursor = null;

		try {

			SQLiteDatabase db = database.getReadableDatabase();
			// The distinct query is sorted by display_order, which makes the returned list follow
			// the user's saved order; updateDisplayOrder depends on this ordering for its
			// comparison.
			cursor = db.query(true, "readinglists", null, "user_name = ?", new String[]{username}, null, null, "display_order ASC", null);

			// Column indexes are looked up once, before the loop, rather than once per row.
			int cId  = CursorHelper.getColumnIndex(cursor,"id");
			int cName  = CursorHelper.getColumnIndex( cursor, "name");
			int cStoryCount  = CursorHelper.getColumnIndex( cursor, "num_of_stories");
			int cFeatured  = CursorHelper.getColumnIndex( cursor, "is_featured");
			int cPromoted  = CursorHelper.getColumnIndex( cursor, "is_promoted");
			int cDescription  = CursorHelper.getColumnIndex( cursor, "description");
			int cCover  = CursorHelper.getColumnIndex(cursor, "cover");
			int cSRUserName  = CursorHelper.getColumnIndex(cursor, "user_name");
			int cSRUserAvatar  = CursorHelper.getColumnIndex( cursor, "user_avatar_url");

			for( int i=0; i<cursor.getCount(); i++ ) {
				// The cursor starts before the first row, so it is advanced before each read; this
				// visits rows 0 through count-1.
				cursor.moveToNext();

				ReadingList rl = new ReadingList(cursor.getString(cId),cursor.getString(cName));

				//create the owner
				WattpadUser owner = new WattpadUser();
				owner.setUsername(cursor.getString(cSRUserName));
				owner.setAvatarUrl(cursor.getString(cSRUserAvatar));
				rl.setOwner(owner);

				// set values
				rl.setNumStories( cursor.getInt(cStoryCount));
				// Flags are stored as integers, and only 1 counts as true; 0, null or any other
				// value gives false.
				rl.setFeatured( cursor.getInt(cFeatured) == 1 ? true: false );
				rl.setPromoted( cursor.getInt(cPromoted) == 1 ? true: false );
				rl.setDescription( cursor.getString(cDescription));
				rl.setCover( cursor.getString(cCover));

				readinglists.add(rl);

			}

		} finally {
			if(cursor != null)
				cursor.close();
		}

		return readinglists;

	}

	public ReadingList getReadingListById( String id ){

		Cursor cursor = null;

		try {

			SQLiteDatabase db = database.getReadableDatabase();
			cursor = db.query(true, "readinglists", null, "id = ?", new String[]{id}, null, null, null, null);

			if( cursor.moveToFirst() ) {

				// Only the first matching row is used; if none matches, the miss is logged and
				// null is returned after the finally block.
				ReadingList rl = new ReadingList(cursor.getString(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("name")));

				//create the owner
				WattpadUser owner = new WattpadUser();
				owner.setUsername(cursor.getString(cursor.getColumnIndex("user_name")));
				owner.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar_url")));

				rl.setOwner(owner);

				// set values
				rl.setNumStories( cursor.getInt(cursor.getColumnIndex("num_of_stories")));
				rl.setFeatured( cursor.getInt(cursor.getColumnIndex("is_featured")) == 1 ? true: false );
				rl.setPromoted( cursor.getInt(cursor.getColumnIndex("is_promoted")) == 1 ? true: false );
				rl.setDescription( cursor.getString(cursor.getColumnIndex("description")));
				rl.setCover( cursor.getString(cursor.getColumnIndex("cover")));

				return rl;

			} else {
				Logger.logWithMethodName( TAG, "fetchReadingListById()", LogCategory.PERSISTENCE, "Did not find reading list with id: " + id );
			}

		} finally {
			if(cursor != null)
				cursor.close();
		}

		return null;
	}

	public ReadingList getReadingListByName( String name ){

		Cursor cursor = null;

		try {

			SQLiteDatabase db = database.getReadableDatabase();
			cursor = db.query(true, "readinglists", null, "name = ?", new String[]{name}, null, null, null, null);

			if( cursor.moveToFirst() ) {

				// Matches by name alone across all users, so with several lists sharing a name the
				// first row the query returns wins.
				ReadingList rl = new ReadingList(cursor.getString(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("name")));

				//create the owner
				WattpadUser owner = new WattpadUser();
				owner.setUsername(cursor.getString(cursor.getColumnIndex("user_name")));
				owner.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar_url")));

				rl.setOwner(owner);

				// set values
				rl.setNumStories( cursor.getInt(cursor.getColumnIndex("num_of_stories")));
				rl.setFeatured( cursor.getInt(cursor.getColumnIndex("is_featured")) == 1 ? true: false );
				rl.setPromoted( cursor.getInt(cursor.getColumnIndex("is_promoted")) == 1 ? true: false );
				rl.setDescription( cursor.getString(cursor.getColumnIndex("description")));
				rl.setCover( cursor.getString(cursor.getColumnIndex("cover")));

				cursor.close();

				return rl;

			} else {
				Logger.logWithMethodName( TAG, "fetchReadingListByName()", LogCategory.PERSISTENCE, "Did not find reading list with name: " + name );
			}

		} finally {
			if(cursor != null)
				cursor.close();
		}

		return null;
	}

	public boolean updateListId(String oldListId, String newListId ) {
		Logger.log( TAG, LogCategory.OTHER, "updateListId() oldListId=" + oldListId);

    	Logger.log( TAG, LogCategory.OTHER, "updateListId() newListId=" + newListId);

		ContentValues values = new ContentValues();
		values.put("id", newListId );

		SQLiteDatabase db = database.getWritableDatabase();

		int numUpdated = db.update("readinglists", values, "id= ?", new String[]{oldListId } );

		Logger.log( TAG, LogCategory.OTHER, "updatedListId() numUpdated " + numUpdated);

		// Returns true only when exactly one row changed. With no matching row it returns false;
		// with several matching rows they are all updated but it still returns false.
		if( numUpdated == 1 ) {
			return true;
		}

		return false;
	}

	public List<String> getAllCoverUrls(){

		SQLiteDatabase db = database.getReadableDatabase();

		List<String> list = new ArrayList<String>();

		// Distinct over the single cover column, so lists sharing a cover yield one entry.
		// try-with-resources closes the cursor.
		try (Cursor cursor = db.query(true, "readinglists", new String [] { "cover" }, null, null, null, null, null, null);) {

            cursor.moveToFirst();

			// On an empty result getCount is 0, so the loop never reads from the unpositioned
			// cursor.
			for( int i=0; i < cursor.getCount(); i++ ) {

				list.add( cursor.getString(0) );
				cursor.moveToNext();
			}

		}

		return list;

    }

}
