/*
 * Keeps the app's local SQLite database, file wattpad.db at schema version 127, in step with table
 * layouts declared as name/type pairs in the static arrays. On a fresh install onCreate builds
 * each missing table, adds indexes to the tables it has just created and seeds the categories and
 * languages tables. On a version bump onUpgrade brings a fixed set of tables to their current
 * layout through upgradeTable, which adds absent columns with ALTER TABLE and then rebuilds the
 * table through recreateTable. It then drops a second set of tables and runs onCreate, which
 * recreates and reseeds whatever is now missing. createTableIfMissing is the one place CREATE
 * TABLE text is built, and its return value decides whether onCreate adds indexes.
 */
package wp.wattpad.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Category;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

/**
 * Because this extends SQLiteOpenHelper, the framework calls onConfigure and then onCreate or
 * onUpgrade when the database is first opened through this helper, based on the version stored in
 * the file compared with the one passed to super.
 */
public class DBHelper extends SQLiteOpenHelper
{
    /**
     * Tag handed to every Logger call in this class.
     */
    private static final String LOG_TAG = "description";
    
    /**
     * Each row is {column name, SQL type}, and CREATE TABLE, ALTER TABLE and the INSERT...SELECT
     * copy are all built from these pairs. Row order matters: onCreate puts a unique index on
     * entry [1] ("id"), so inserting a row above it changes the indexed column. my_stories_v2 and
     * library_stories_v2 both use this layout. SQLite accepts any type name, so "LONG" gets
     * NUMERIC affinity.
     */
    private static final String[][] STORY_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "id", "INTEGER" },
        { "title", "TEXT" },
        { "username", "TEXT" },
        { "userAvatarUrl", "TEXT" },
        { "my_story", "INTEGER" },
        { "status", "INTEGER" },
        { "created_date", "TEXT" },
        { "modified_date", "TEXT" },
        { "added_date", "TEXT" },
        { "last_sync_date", "INTEGER" },
        { "last_published_part_date", "INTEGER"},
        { "sync_lock", "INTEGER" },
        { "completed", "INTEGER" },
        { "deleted", "INTEGER" },
        { "cover_url", "TEXT" },
        { "story_text_url", "TEXT" },
        { "last_opened", "INTEGER" },
        { "num_parts", "INTEGER" },
        { "download_status", "INTEGER" },
        { "story_length", "INTEGER" },
        { "database_last_cached_time", "LONG" },
        { "last_metadata_sync_time", "INTEGER" },
        { "my_works_published_order", "INTEGER" }

    };
    
    /**
     * Shared by my_parts_v2 and library_parts_v2. onCreate indexes entry [1] ("id") as unique and
     * entry [2] ("story_key") as non-unique, so these two rows must stay in place.
     */
    private static final String[][] PART_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "id", "INTEGER" },
        { "story_key", "LONG" },
        { "title", "TEXT" },
        { "part_number", "INTEGER" },
        { "status", "INTEGER" },
        { "draft", "INTEGER" },
        { "modified_date", "TEXT" },
        { "last_sync_date", "TEXT" },
        { "sync_lock", "INTEGER" },
        { "voted", "INTEGER" },
        { "video_id", "TEXT" },
        { "photo_url", "TEXT" },
        { "my_story", "INTEGER" },
        { "part_length", "INTEGER" },
        { "new_part", "INTEGER" },
        { "locked", "INTEGER" },
        { "part_dedications", "TEXT" },
        { "part_dedication_url", "TEXT" },
        { "text_url", "TEXT" },
        { "story_id", "TEXT" }
    };
    
    /**
     * Layout of library_media and my_media, which onCreate creates without any index.
     */
    private static final String[][] MEDIA_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "part_key", "LONG" },
        { "type", "TEXT" },
        { "data", "TEXT" }
    };
    
    /**
     * Entry [1] ("part_key") receives a non-unique index when my_part_text_revisions is first
     * created.
     */
    private static final String[][] PART_TEXT_REVISION_COLUMNS =
    {        
        { "_id", "INTEGER PRIMARY KEY" },       
        { "part_key", "INTEGER" },
        { "hash", "TEXT" },
        { "file_size", "INTEGER" },
        { "timestamp", "INTEGER" }
    };
    
    /**
     * readinglists appears both in onUpgrade's upgrade list and in its drop list.
     */
    private static final String[][] READING_LIST_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "id", "INTEGER" },
        { "name", "TEXT" },
        { "user_name", "TEXT" },
        { "user_avatar_url", "TEXT" },
        { "num_of_stories", "INTEGER" },
        { "is_featured", "INTEGER" },
        { "is_promoted", "INTEGER" },
        { "description", "TEXT" },
        { "cover", "TEXT" },
        { "display_order", "INTEGER" }
    };
        
    /**
     * Seeded by onCreate through Category.toContentValues, whose keys have to match these column
     * names for the inserts to land.
     */
    private static final String[][] CATEGORY_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "id", "INTEGER" },
        { "value", "TEXT" },
        { "english_value", "TEXT" },
        { "is_onboarding", "INTEGER" },
        { "is_writing", "INTEGER" },
        { "recommended_order", "INTEGER" }
    };
    /**
     * value is declared INTEGER but receives language names; under SQLite's INTEGER affinity, text
     * that does not look numeric is kept as TEXT.
     */
    private static final String[][] LANGUAGE_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "id", "INTEGER" },
        { "value", "INTEGER" }
    };
    
    
    /**
     * Keyed by "id" rather than "_id", unlike most layouts here.
     */
    public static final String[][] MESSAGE_INBOX_COLUMNS =
    {
        { "id", "INTEGER PRIMARY KEY" },
        { "username", "TEXT" },
        { "json_data", "TEXT" },
        { "num_unread", "INTEGER" },
        { "message_date", "INTEGER" },
        { "message_body", "TEXT" }
    };

    /**
     * Also keyed by "id"; the table is dropped on upgrade and recreated empty by onCreate.
     */
    public static final String[][] CHAT_MESSAGES_COLUMNS =
    {
        { "id", "INTEGER PRIMARY KEY" },
        { "username", "TEXT" },
        { "json_data", "TEXT" },
        { "message_date", "INTEGER" },
        { "message_body", "TEXT" },
        { "is_sent", "INTEGER" }
    };
    
    /**
     * During an upgrade a missing stories_display_order column is added with a numeric default of
     * 0, not the empty text default.
     */
    private static final String[][] STORIES_LIST_COLUMNS =
    {
        { "row_id", "INTEGER PRIMARY KEY" },
        { "listId", "TEXT" },
        { "storyId", "TEXT" },
        { "stories_display_order", "INTEGER" }
    };

    /**
     * Only used by onCreate, and this table is neither upgraded nor dropped in onUpgrade, so an
     * existing table keeps its layout across versions.
     */
    private static final String[][] OFFLINE_EVENT_COLUMNS =
    {
        { "primary_row_id", "INTEGER PRIMARY KEY" },
        { "owner_id", "TEXT" },
        { "event_type", "TEXT" },
        { "data", "TEXT" }
    };
    
    /**
     * Like the offline events table, this is created only when missing and is not touched by
     * onUpgrade.
     */
    private static final String[][] INLINE_COMMENTS_COUNT_COLUMNS =
    {
        {"row_id", "INTEGER PRIMARY KEY"},
        {"partId", "INTEGER"},
        {"paragraphId", "TEXT"},
        {"commentCount", "INTEGER"}
    };

    /**
     * part_text_info is dropped on every upgrade, so its rows last only until the next version
     * change.
     */
    private static final String[][] PART_TEXT_INFO_COLUMNS =
    {
        { "_id", "INTEGER PRIMARY KEY" },
        { "part_file_path", "TEXT" },
        { "is_legacy", "INTEGER" },
        { "total_length", "INTEGER" },
        { "num_of_paragraphs", "INTEGER" },
        { "paragraph_text_info", "TEXT" }
    };

    /**
     * The tracking table is upgraded in place, so queued events survive a version change.
     */
    private static final String[][] TRACKING_EVENT_COLUMNS =
    {
        { "wp_tracking_primary_row_id", "INTEGER PRIMARY KEY" },
        { "wp_tracking_json_tracking_event", "TEXT" }

    };

    /**
     * Entry [1] ("storyId") gets a unique index, allowing one row per story.
     */
    private static final String[][] SOCIAL_PROOF_COLUMNS =
    {
            { "_id", "INTEGER PRIMARY KEY" },
            { "storyId", "TEXT" },
            { "reads", "INTEGER" },
            { "votes", "INTEGER" },
            { "comments", "INTEGER" }
    };
    /**
     * The language column added during an upgrade takes the app's default language as its DEFAULT
     * instead of the empty text default.
     */
    private static final String[][] STORY_DETAILS_COLUMNS =
    {
            { "_id", "INTEGER PRIMARY KEY" },
            { "storyId", "TEXT" },
            { "description", "TEXT" },
            { "category_1", "INTEGER" },
            { "tags", "TEXT" },
            { "rating", "INTEGER" },
            { "copyright", "INTEGER" },
            { "language", "INTEGER" },
            { "highlight_colour", "TEXT" }
    };
    /**
     * Entry [1] ("storyId") is uniquely indexed when the table is first created.
     */
    private static final String[][] READING_PROGRESS_COLUMNS =
    {
            { "_id", "INTEGER PRIMARY KEY" },
            { "storyId", "TEXT" },
            { "position", "INTEGER" },
            { "progress", "INTEGER" },
            { "current_part_id", "TEXT" },
            { "last_read_date", "TEXT" }
    };
    /**
     * Entry [1] ("storyId") is uniquely indexed when the table is first created.
     */
    private static final String[][] STORY_PROMOTION_COLUMNS =
    {
            { "_id", "INTEGER PRIMARY KEY" },
            { "storyId", "TEXT" },
            { "promoted", "INTEGER" },
            { "sponsorName", "TEXT" },
            { "sponsorAvatarUrl", "TEXT" },
            { "sponsorLabel", "TEXT" }
    };
    /**
     * Entry [1] here is "partId", so the unique index is per part rather than per story.
     */
    private static final String[][] PART_SOCIAL_COLUMNS =
            {
                    { "_id", "INTEGER PRIMARY KEY" },
                    { "partId", "TEXT" },
                    { "votes", "INTEGER" },
                    { "comments", "INTEGER" },
                    { "read_count", "INTEGER" }
            };
    /**
     * Used for both story_rating_details_table and my_story_rating_details_table. BOOLEAN is not a
     * native SQLite type and gets NUMERIC affinity.
     */
    private static final String[][] STORY_RATING_COLUMNS =
    {
            { "_id", "INTEGER PRIMARY KEY" },
            { "storyId", "TEXT" },
            { "rating", "INTEGER" },
            { "mature", "BOOLEAN" },
            { "rating_locked", "BOOLEAN" }
    };
    /**
     * The unique index on "storyId" allows a single tag ranking row per story.
     */
    private static final String[][] STORY_TAG_RANKING_COLUMNS =
            {
                    { "_id", "INTEGER PRIMARY KEY" },
                    { "storyId", "TEXT" },
                    { "tag", "TEXT" },
                    { "rank", "INTEGER" },
                    { "total", "INTEGER" }
            };
    /**
     * onCreate creates surveys_table without any index.
     */
    private static final String[][] SURVEY_COLUMNS =
            {
                    { "_id", "INTEGER PRIMARY KEY" },
                    { "survey_id", "TEXT" },
                    { "ignore_id", "TEXT" }
            };

    public DBHelper(Context context)
    {
        // The version number drives the upgrade path: raising it makes the framework call
        // onUpgrade with the stored version as oldVersion.
        super(context, "wattpad.db", null, 127);
    }
    
    /**
     * Synchronized on this helper, so concurrent callers reach the framework's open and upgrade
     * path one at a time.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }
    
    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        // Runs before onCreate and onUpgrade on every open. Write-ahead logging lets readers keep
        // working while a write transaction is open.
        db.enableWriteAheadLogging();
    }

    /**
     * Keeps the listed tables and their rows, discards the tables dropped below, and relies on
     * onCreate in the finally block to rebuild anything that is missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            Logger.log(LOG_TAG, LogCategory.OTHER, "Upgrading database from version " + oldVersion + " to " + newVersion + ", "
                                                + "which will persist Stories and Parts but destroy all other data");
            
            Logger.log(LOG_TAG, LogCategory.OTHER, "Updating stories and parts table");
            // Update tables in a transaction
            db.beginTransaction();
            try
            {
                // Each upgradeTable call adds the missing columns and then rebuilds the table. A
                // table that does not exist is skipped and left for onCreate to create.
                upgradeTable(db, "my_stories_v2", STORY_COLUMNS);
                upgradeTable(db, "my_parts_v2", PART_COLUMNS);
                upgradeTable(db, "library_stories_v2", STORY_COLUMNS);
                upgradeTable(db, "library_parts_v2", PART_COLUMNS);
                upgradeTable(db, "library_media", MEDIA_COLUMNS);
                upgradeTable(db, "my_media", MEDIA_COLUMNS);
                upgradeTable(db, "my_part_text_revisions", PART_TEXT_REVISION_COLUMNS);

				upgradeTable(db, "social_proof_story_details_table", SOCIAL_PROOF_COLUMNS);
				upgradeTable(db, "story_details_table_name", STORY_DETAILS_COLUMNS);
				upgradeTable(db, "stories_list_table", STORIES_LIST_COLUMNS);
                upgradeTable(db, "story_rating_details_table", STORY_RATING_COLUMNS);
                upgradeTable(db, "my_story_rating_details_table", STORY_RATING_COLUMNS);
                upgradeTable(db, "story_best_tag_ranking_table", STORY_TAG_RANKING_COLUMNS);
				upgradeTable(db, "reading_progress_details_table", READING_PROGRESS_COLUMNS);
                upgradeTable(db, "story_promotions_details_table", STORY_PROMOTION_COLUMNS);
                upgradeTable(db, "surveys_table", SURVEY_COLUMNS);
                upgradeTable(db, "part_social_details_table", PART_SOCIAL_COLUMNS);
				upgradeTable(db, "readinglists", READING_LIST_COLUMNS);
                upgradeTable(db, "WP_TRACKING_SERVICE_TABLE_NAME", TRACKING_EVENT_COLUMNS);

                // Reached only if no call above threw; otherwise endTransaction rolls back every
                // table changed in this batch.
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                // An SQLException here leaves all upgraded tables in their previous state. Other
                // exception types skip this catch, still run endTransaction, and reach the outer
                // catch.
                Logger.logException(LOG_TAG, LogCategory.OTHER, "DB Upgrade Table failed", e, true);
            }
            finally
            {
                db.endTransaction();
            }

            // Runs in its own transaction, so a failing drop cannot undo the upgrades already
            // committed above.
            db.beginTransaction();
            try
            {
                db.execSQL("DROP TABLE IF EXISTS readinglists");
                // Dropping categories and languages lets onCreate recreate and reseed them with
                // the current seed data.
                db.execSQL("DROP TABLE IF EXISTS categories");
                db.execSQL("DROP TABLE IF EXISTS languages");
                db.execSQL("DROP TABLE IF EXISTS MessageInbox");
                db.execSQL("DROP TABLE IF EXISTS ChatMessages");
                db.execSQL("DROP TABLE IF EXISTS part_text_info");
                db.execSQL("DROP TABLE IF EXISTS sync_operation_retry_table");
                db.execSQL("DROP TABLE IF EXISTS CONNECTION_UTILS_NETWORK_CACHE_TABLE_NAME");
                db.execSQL("DROP TABLE IF EXISTS NETWORK_REQUEST_CACHE_HIT_TABLE_NAME");
                db.execSQL("DROP TABLE IF EXISTS story_ranking_details_table");
                db.execSQL("DROP TABLE IF EXISTS my_story_ranking_details_table");
                db.execSQL("DROP TABLE IF EXISTS bonus_content_details");

                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                Logger.logException(LOG_TAG, LogCategory.OTHER, "DB Upgrade - Drop Table failed", e, true);
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch (Exception e)
        {
            // Any other failure is logged with the database's stored version, and control still
            // falls through to the finally block.
            Logger.logException(LOG_TAG, LogCategory.OTHER, "onUpgrade exception, DB version: " + db.getVersion(), e, true);
        }
        finally
        {
            // Creates any table that doesn't exist yet, with the current schema
            Logger.log(LOG_TAG, LogCategory.OTHER, "Call onCreate for new columns and tables");
            // Runs whether or not the upgrade succeeded, so every table in the current schema
            // exists afterwards.
            this.onCreate(db);
        }
    }

    /**
     * Get an array of missing columns
     * @param cursorColumns - current columns in cursor
     * @param tableSchema - current table that is being updated
     * @return array of columns that need to be added to the current table
     */
    private String[][] getMissingColumns(String[][] cursorColumns, String[][] tableSchema)
    {
        // The two zero-length arrays seed toArray. With no missing columns they are returned
        // as-is, and upgradeTable skips them because their length is 0.
        ArrayList<String[]> missingColumnsList = new ArrayList<String[]>();
        String[][] missingColumns =
        { 
            new String[0], 
            new String[0] 
        };
        
        for (String[] currentColumn : tableSchema)
        {
            // Only names are compared, so a column that exists under a different type is not
            // reported.
            if (!containsColumn(currentColumn[0], cursorColumns))
            {
                missingColumnsList.add(new String[] 
                { 
                    currentColumn[0], currentColumn[1] 
                });
            }
        }
        
        if (!missingColumnsList.isEmpty())
        {
            // When one column is missing, toArray reuses the length-2 array: slot 0 holds the
            // column and slot 1 is set to null, which upgradeTable skips. With three or more
            // missing columns a new array of exactly that size is returned.
            missingColumns = missingColumnsList.toArray(missingColumns);
        }
        
        return missingColumns;
    }

    /**
     * Check if name is an actual column name in tableSchema
     * @param name - name of potential present column
     * @param tableSchema - current table that is being updated
     * @return true if name is an existing column, else false
     */
    private boolean containsColumn(String name, String[][] tableSchema)
    {
        // Linear scan with case-sensitive String.equals, stopping at the first match.
        boolean contains = false;
        for (String[] currColumn : tableSchema)
        {
            if (name.equals(currColumn[0]))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Add a new column to an existing table, with a text default value
     * @param db SQLiteDatabase
     * @param tableName name of table column will be added to
     * @param columnName name of column to add
     * @param type type of column (integer, int, text, boolean)
     * @param defaultValue default value of added column, none if null or empty
     */
    private void addTextColumn(SQLiteDatabase db, String tableName, String columnName, String type, String defaultValue)
    {
        String sql_statement = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type;
        // With null or "" no DEFAULT clause is added, so existing rows read NULL in the new
        // column.
        if (defaultValue != null && !"".equals(defaultValue))
        {
            // The value is wrapped in single quotes without escaping; e.g. "en" gives "ALTER TABLE
            // t ADD COLUMN language INTEGER DEFAULT 'en'".
            sql_statement += " DEFAULT '" + defaultValue + "'";
        }
        db.execSQL(sql_statement);
    }

    /**
     * Add a new numeric (int or boolean) column to an existing table
     * @param db SQLiteDatabase
     * @param tableName name of table column will be added to
     * @param columnName name of column to add
     * @param type int or boolean
     * @param defaultValue default value (boolean values should be passed in as 0 or 1)
     */
    private void addNumericColumn(SQLiteDatabase db, String tableName, String columnName, String type, double defaultValue)
    {
        // The double is concatenated in Java's default form, so a default of 0 produces "... ADD
        // COLUMN sync_lock INTEGER DEFAULT 0.0".
        String sql_statement = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type + " DEFAULT " + defaultValue;
        db.execSQL(sql_statement);
    }

    /**
     * Overload of addNumericColumn taking an integer default value
     *
     * @param db           SQLiteDatabase
     * @param tableName    name of table column will be added to
     * @param columnName   name of column to add
     * @param type         int or boolean
     * @param defaultValue default integer value
     */
    private void addIntColumn(SQLiteDatabase db, String tableName, String columnName, String type, int defaultValue)
    {
        // Widens to double and delegates, so integer defaults also appear as "N.0" in the SQL.
        addNumericColumn(db, tableName, columnName, type, (double)defaultValue);
    }

    /**
     * Create an index, unique if requested, on the given column in the given table
     */
    public void createIndex(SQLiteDatabase db, String tableName, String columnName, boolean unique)
    {
        // Name is table_column_index; e.g. "CREATE INDEX IF NOT EXISTS my_parts_v2_story_key_index
        // ON my_parts_v2 (story_key)". IF NOT EXISTS makes repeat calls harmless.
        String index_stmt = "CREATE" + (unique ? " UNIQUE " : " ") + "INDEX IF NOT EXISTS " + tableName + "_" + columnName + "_index" + " ON " + tableName + " (" + columnName + ")";
        db.execSQL(index_stmt);
    }

    /**
     * Recreate table with all columns
     * @param db SQLiteDatabase
     * @param tableName name of table
     * @param tableColumns array of all column names and types
     */
    private void recreateTable(SQLiteDatabase db, String tableName, String[][] tableColumns)
    {
        // Keep the table's index statements so they can be run again on the rebuilt table
        List<String> indexStatements = new ArrayList<String>();
        // sqlite_master keeps the CREATE INDEX text for explicit indexes. Automatic indexes have
        // NULL sql and are excluded, because their statements cannot be replayed.
        Cursor indexCursor = db.rawQuery("SELECT sql FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL", new String[] { tableName });
        try
        {
            while (indexCursor.moveToNext())
            {
                indexStatements.add(indexCursor.getString(0));
            }
        }
        finally
        {
            indexCursor.close();
        }

        // The rename carries the existing rows and indexes over to the _old table.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
        // The name is free after the rename, so this creates a fresh table with the schema's
        // column order and types but with no indexes.
        createTableIfMissing(db, tableName, tableColumns);

        // Construct a query to pull all columns from the old table
        String tableColumnNames = "";
        // Builds a comma list such as "_id,id,title,..." from the schema, skipping null or empty
        // rows.
        for (int i = 0; i < tableColumns.length; i++)
        {
            if (tableColumns[i] != null && tableColumns[i].length > 0)
            {
                tableColumnNames += tableColumns[i][0] + (i == tableColumns.length - 1 ? "" : ",");
            }
        }

        // Fill the table with the correct data
        db.execSQL("INSERT INTO " + tableName + "(" + tableColumnNames + ") "
                    + "SELECT " + tableColumnNames + " FROM " + tableName + "_old;");
        // Dropping _old also drops the indexes it carried.
        db.execSQL("DROP TABLE " + tableName + "_old;");
        // Replayed only after the drop: the saved statements use IF NOT EXISTS with the same
        // names, so running them earlier would find the old indexes and do nothing.
        for (String indexStatement : indexStatements)
        {
            db.execSQL(indexStatement);
        }
    }

    /**
     * Gives an existing table the column set of schema while keeping its rows. Missing columns are
     * added first so that recreateTable's INSERT...SELECT can name every schema column in the old
     * table.
     */
    private void upgradeTable(SQLiteDatabase db, String table, String[][] schema)
    {
        Cursor cursor;
        try
        {
            // Queried only for its column names, which the cursor reports even when the table is
            // empty. An exception here means the table does not exist.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1", null);
        }
        catch (Exception e)
        {
            // The missing table is left for onCreate, which runs at the end of onUpgrade.
            return;
        }

        String[][] currentColumns = new String[cursor.getColumnCount()][2];
        String [] columns = cursor.getColumnNames();
        for (int i = 0; i < currentColumns.length; i++)
        {
            currentColumns[i][0] = columns[i];
            // The type slot is unused, because getMissingColumns and containsColumn compare names
            // only.
            currentColumns[i][1] = "";
        }
        cursor.close();
        
        String[][] missingColumns = getMissingColumns(currentColumns, schema);
        
        for (String[] currColumn : missingColumns)
        
        {
            // Skips the null and zero-length placeholders that getMissingColumns can return.
            if (currColumn == null || currColumn.length <= 1)
            {
                continue;
 
            }

            // Java matches a case label by value wherever default sits, so video_id and photo_url
            // still reach their own branch even though they are written after default.
            switch(currColumn[0])
            {
            	case "language":
                    // The default comes from the app's languageManager at upgrade time, quoted as
                    // text by addTextColumn.
                    addTextColumn(db, table, currColumn[0], currColumn[1], AppState.getAppComponent().languageManager().getDefaultLanguage());
                    break;
                case "sync_lock":
                case "stories_display_order":
                case "display_order":
                    // These columns get a numeric 0 default, so existing rows read 0 instead of
                    // NULL.
                    addIntColumn(db, table, currColumn[0], currColumn[1], 0);
                    break;
                default:
                    // Passing "" adds no DEFAULT clause, so existing rows read NULL, the same
                    // result as the null case below.
                    addTextColumn(db, table, currColumn[0], currColumn[1], "");
                    break;
            	case "video_id":
            	case "photo_url":
            	    // Added without a default value, so existing rows stay NULL
                    addTextColumn(db, table, currColumn[0], currColumn[1], null);
                    break;
            }
        }
        
        // Rebuilt even when nothing was missing, which also realigns column order and types with
        // the schema.
        recreateTable(db, table, schema);
    }

    /**
     * Also run at the end of every onUpgrade, so each step has to tolerate tables that already
     * exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Logger.log(LOG_TAG, LogCategory.OTHER, "Creating Database Tables");
        
        try
        {
            // create all tables in a transaction
            db.beginTransaction();
            try
            {
                // Indexes are added only when the table was just created. Tables that already
                // existed keep theirs, and recreateTable replays indexes for rebuilt tables.
                if (createTableIfMissing(db, "my_stories_v2", STORY_COLUMNS))
                {
                    createIndex(db, "my_stories_v2", STORY_COLUMNS[1][0], true);
                }
                
                if (createTableIfMissing(db, "my_parts_v2", PART_COLUMNS))
                {
                    createIndex(db, "my_parts_v2", PART_COLUMNS[1][0], true);
                    createIndex(db, "my_parts_v2", PART_COLUMNS[2][0], false);
                }
                
                if (createTableIfMissing(db, "library_stories_v2", STORY_COLUMNS))
                {
                    createIndex(db, "library_stories_v2", STORY_COLUMNS[1][0], true);
                }
                
                if (createTableIfMissing(db, "library_parts_v2", PART_COLUMNS))
                {
                    createIndex(db, "library_parts_v2", PART_COLUMNS[1][0], true);
                    createIndex(db, "library_parts_v2", PART_COLUMNS[2][0], false);
                }

				// Each of these detail tables gets a unique index on its entry [1] column.
				if (createTableIfMissing(db, "social_proof_story_details_table", SOCIAL_PROOF_COLUMNS))
                {
                    createIndex(db, "social_proof_story_details_table", SOCIAL_PROOF_COLUMNS[1][0], true);
                }
				if (createTableIfMissing(db, "story_details_table_name", STORY_DETAILS_COLUMNS))
                {
                    createIndex(db, "story_details_table_name", STORY_DETAILS_COLUMNS[1][0], true);
                }
				if (createTableIfMissing(db, "reading_progress_details_table", READING_PROGRESS_COLUMNS))
                {
                    createIndex(db, "reading_progress_details_table", READING_PROGRESS_COLUMNS[1][0], true);
                }
				if (createTableIfMissing(db, "story_promotions_details_table", STORY_PROMOTION_COLUMNS))
                {
                    createIndex(db, "story_promotions_details_table", STORY_PROMOTION_COLUMNS[1][0], true);
                }
                if (createTableIfMissing(db, "part_social_details_table", PART_SOCIAL_COLUMNS))
                {
                    createIndex(db, "part_social_details_table", PART_SOCIAL_COLUMNS[1][0], true);
                }
                if (createTableIfMissing(db, "story_rating_details_table", STORY_RATING_COLUMNS))
                {
                    createIndex(db, "story_rating_details_table", STORY_RATING_COLUMNS[1][0], true);
                }
                if (createTableIfMissing(db, "my_story_rating_details_table", STORY_RATING_COLUMNS))
                {
                    createIndex(db, "my_story_rating_details_table", STORY_RATING_COLUMNS[1][0], true);
                }
                if (createTableIfMissing(db, "story_best_tag_ranking_table", STORY_TAG_RANKING_COLUMNS))
                {
                    createIndex(db, "story_best_tag_ranking_table", STORY_TAG_RANKING_COLUMNS[1][0], true);
                }
                // The media tables are created without indexes.
                createTableIfMissing(db, "library_media", MEDIA_COLUMNS);
                createTableIfMissing(db, "my_media", MEDIA_COLUMNS);
                
                if (createTableIfMissing(db, "my_part_text_revisions", PART_TEXT_REVISION_COLUMNS))
                {
                    createIndex(db, "my_part_text_revisions", PART_TEXT_REVISION_COLUMNS[1][0], false);
                }
 
                // These tables carry no index, whether newly created or not.
                createTableIfMissing(db, "readinglists", READING_LIST_COLUMNS);
                createTableIfMissing(db, "categories", CATEGORY_COLUMNS);
                createTableIfMissing(db, "languages", LANGUAGE_COLUMNS);
                createTableIfMissing(db, "MessageInbox", MESSAGE_INBOX_COLUMNS);
                createTableIfMissing(db, "ChatMessages", CHAT_MESSAGES_COLUMNS);
				createTableIfMissing(db, "stories_list_table", STORIES_LIST_COLUMNS);
				createTableIfMissing(db, "inline_comments_count_table", INLINE_COMMENTS_COUNT_COLUMNS);
                createTableIfMissing(db, "OFFLINE_TABLE_NAME", OFFLINE_EVENT_COLUMNS);
                createTableIfMissing(db, "part_text_info", PART_TEXT_INFO_COLUMNS);
                createTableIfMissing(db, "WP_TRACKING_SERVICE_TABLE_NAME", TRACKING_EVENT_COLUMNS);
                createTableIfMissing(db, "surveys_table", SURVEY_COLUMNS);

                // Insert the default Categories
                List<Category> categoryList = new LinkedList<Category>();
                // Seed ids start at 0 with empty strings and are not contiguous: 15 and 20 are
                // absent. The two booleans vary between entries.
                categoryList.add(new Category(0, "", "", false, false));
                categoryList.add(new Category(1, AppState.getContext().getString(R.string.category_teen_fiction), AppState.getContext().getString(R.string.category_en_teen_fiction), true, true));
                categoryList.add(new Category(2, AppState.getContext().getString(R.string.category_poetry), AppState.getContext().getString(R.string.category_en_poetry), true, true));
                categoryList.add(new Category(3, AppState.getContext().getString(R.string.category_fantasy), AppState.getContext().getString(R.string.category_en_fantasy), true, true));
                categoryList.add(new Category(4, AppState.getContext().getString(R.string.category_romance), AppState.getContext().getString(R.string.category_en_romance), true, true));
                categoryList.add(new Category(5, AppState.getContext().getString(R.string.category_science_fiction), AppState.getContext().getString(R.string.category_en_science_fiction), true, true));
                categoryList.add(new Category(6, AppState.getContext().getString(R.string.category_fan_fiction), AppState.getContext().getString(R.string.category_en_fan_fiction), true, true));
                categoryList.add(new Category(7, AppState.getContext().getString(R.string.category_humour), AppState.getContext().getString(R.string.category_en_humour), true, true));
                categoryList.add(new Category(8, AppState.getContext().getString(R.string.category_mystery_thriller), AppState.getContext().getString(R.string.category_en_mystery_thriller), true, true));
                categoryList.add(new Category(9, AppState.getContext().getString(R.string.category_horror), AppState.getContext().getString(R.string.category_en_horror), true, true));
                categoryList.add(new Category(10, AppState.getContext().getString(R.string.category_classics), AppState.getContext().getString(R.string.category_en_classics), true, false));
                categoryList.add(new Category(11, AppState.getContext().getString(R.string.category_adventure), AppState.getContext().getString(R.string.category_en_adventure), true, true));
                categoryList.add(new Category(12, AppState.getContext().getString(R.string.category_paranormal), AppState.getContext().getString(R.string.category_en_paranormal), true, true));
                categoryList.add(new Category(13, AppState.getContext().getString(R.string.category_spiritual), AppState.getContext().getString(R.string.category_en_spiritual), true, true));
                categoryList.add(new Category(14, AppState.getContext().getString(R.string.category_action), AppState.getContext().getString(R.string.category_en_action), true, true));
                categoryList.add(new Category(16, AppState.getContext().getString(R.string.category_non_fiction), AppState.getContext().getString(R.string.category_en_non_fiction), true, true));
                categoryList.add(new Category(17, AppState.getContext().getString(R.string.category_short_story), AppState.getContext().getString(R.string.category_en_short_story), true, true));
                categoryList.add(new Category(18, AppState.getContext().getString(R.string.category_vampire), AppState.getContext().getString(R.string.category_en_vampire), true, true));
                categoryList.add(new Category(19, AppState.getContext().getString(R.string.category_random), AppState.getContext().getString(R.string.category_en_random), false, true));
                categoryList.add(new Category(21, AppState.getContext().getString(R.string.category_general_fiction), AppState.getContext().getString(R.string.category_en_general_fiction), true, true));
                categoryList.add(new Category(22, AppState.getContext().getString(R.string.category_werewolf), AppState.getContext().getString(R.string.category_en_werewolf), true, true));
                categoryList.add(new Category(23, AppState.getContext().getString(R.string.category_historical_fiction), AppState.getContext().getString(R.string.category_en_historical_fiction), true, true));
                categoryList.add(new Category(24, AppState.getContext().getString(R.string.category_chicklit), AppState.getContext().getString(R.string.category_en_chicklit), true, true));

                // Nested inside the outer transaction. Per SQLiteDatabase's rules, if this nested
                // transaction ends without being marked successful, the outer transaction is
                // rolled back too, including the tables created above.
                db.beginTransaction();
                try
                {
                    // Inserted unconditionally, so onCreate counts on categories being empty at
                    // this point, either fresh or just dropped by onUpgrade.
                    insertCategories(db, categoryList);
                    db.setTransactionSuccessful();
                } 
                catch (SQLException e2)
                {
                    Logger.logException(LOG_TAG, LogCategory.OTHER, "Populate Default Categories failed", e2, false);
                }
                finally
                {
                    db.endTransaction();
                }

                // Insert the default Languages
                db.beginTransaction();
                try
                {
                    // Ids are passed as strings and stored as integers through the column's
                    // INTEGER affinity. They run from 1 to 57, with 52 absent.
                    insertLanguage(db,"1","English");
                    insertLanguage(db,"2","Fran\u00e7ais");
                    insertLanguage(db,"3","Italiano");
                    insertLanguage(db,"4","Deutsch");
                    insertLanguage(db,"5","Espa\u00f1ol");
                    insertLanguage(db,"6","Portugu\u00eas");
                    insertLanguage(db,"7","\u0420\u0443\u0441\u0441\u043a\u0438\u0439"); // Russian
                    insertLanguage(db,"8","\u7e41\u9ad4\u4e2d\u6587"); // Traditional Chinese (zh-hant)
                    insertLanguage(db,"9","\u65e5\u672c\u8a9e"); // Japanese
                    insertLanguage(db,"10","\ud55c\uad6d\uc5b4"); // Korean
                    insertLanguage(db,"11","Other"); // Other
                    insertLanguage(db,"12","\u7b80\u4f53\u4e2d\u6587"); // Simplified Chinese (zh-hans)
                    insertLanguage(db,"13","Nederlands"); // Dutch
                    insertLanguage(db,"14","Polski"); // Polish
                    insertLanguage(db,"15","Rom\u00e2n\u0103"); // Romanian
                    insertLanguage(db,"16","\u0627\u0644\u0639\u0631\u0628\u064a\u0629"); // Arabic 
                    insertLanguage(db,"17","\u05e2\u05d1\u05e8\u05d9\u05ea"); // Hebrew 
                    insertLanguage(db,"18","Filipino"); // Filipino
                    insertLanguage(db,"19","Ti\u1ebfng Vi\u1ec7t"); // Vietnamese
                    insertLanguage(db,"20","Bahasa Indonesia"); // Indonesian
                    insertLanguage(db,"21","\u0939\u093f\u0928\u094d\u0926\u0940"); // Hindi
                    insertLanguage(db,"22","Bahasa Melayu"); // Malay
                    insertLanguage(db,"23","T\u00fcrk\u00e7e"); // Turkish
                    insertLanguage(db,"24","\u010cesky"); // Czech
                    insertLanguage(db,"25","\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02"); // Malayalam
                    insertLanguage(db,"26","Svenska"); // Swedish
                    insertLanguage(db,"27","Norsk"); // Norwegian
                    insertLanguage(db,"28","Magyar"); // Hungarian
                    insertLanguage(db,"29","Dansk"); // Danish
                    insertLanguage(db,"30","\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac"); // Greek
                    insertLanguage(db,"31","\u0641\u0627\u0631\u0633\u06cc"); // Farsi
                    insertLanguage(db,"32","\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22"); // Thai 
                    insertLanguage(db,"33","\u00cdslenska"); // Icelandic
                    insertLanguage(db,"34","Suomi"); // Finnish
                    insertLanguage(db,"35","Eesti"); // Estonian
                    insertLanguage(db,"36","Latvie\u0161u"); // Latvian
                    insertLanguage(db,"37","Lietuvi\u0173"); // Lithuanian
                    insertLanguage(db,"38","Catal\u00e0"); // Catalan
                    insertLanguage(db,"39","\u0411\u043e\u0441\u0430\u043d\u0441\u043a\u0438"); // Bosnian
                    insertLanguage(db,"40","\u0421\u0440\u043f\u0441\u043a\u0438"); // Serbian
                    insertLanguage(db,"41","Hrvatski"); // Croatian
                    insertLanguage(db,"42","Sloven\u0161\u010dina"); // Slovenian
                    insertLanguage(db,"43","\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438"); // Bulgarian
                    insertLanguage(db,"44","Sloven\u010dina"); // Slovak
                    insertLanguage(db,"45","\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0456"); // Belarusian
                    insertLanguage(db,"46","\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430"); // Ukrainian
                    insertLanguage(db,"47","\u09ac\u09be\u0982\u09b2\u09be"); // Bengali
                    insertLanguage(db,"48","\u0627\u064f\u0631\u062f\u064f\u0648\u200e"); // Urdu
                    insertLanguage(db,"49","\u0ba4\u0bae\u0bbf\u0bb4\u0bcd"); // Tamil
                    insertLanguage(db,"50","Kiswahili"); // Swahili
                    insertLanguage(db,"51","Afrikaans"); // Afrikaans
                    insertLanguage(db,"53","\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"); // Gujarati
                    insertLanguage(db,"54","\u0b13\u0b21\u0b3c\u0b3f\u0b06"); // Oriya
                    insertLanguage(db,"55","\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"); // Punjabi
                    insertLanguage(db,"56","\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be"); // Assamese
                    insertLanguage(db,"57","\u092e\u0930\u093e\u0920\u0940"); // Marathi

                    db.setTransactionSuccessful();
                }
                catch (SQLException e2)
                {
                    Logger.logException(LOG_TAG, LogCategory.OTHER, "Populate Default Languages failed", e2, false);
                }
                finally
                {
                    db.endTransaction();
                }
                
                // Marks the outer transaction for commit. This takes effect only if both nested
                // seed transactions were also marked successful.
                db.setTransactionSuccessful();
            } 
            catch (SQLException e)
            {
                // Failures are logged instead of rethrown, so the helper still opens the database
                // even if table creation rolled back.
                Logger.logException(LOG_TAG, LogCategory.OTHER, "DBHelper TableCreation failed, DB version: " + db.getVersion(), e, true);
            }
            finally
            {
                // Commits or rolls back the table creation and both seed batches together.
                db.endTransaction();
                Logger.log(LOG_TAG, LogCategory.OTHER, "Table creation done");
            }
        }
        catch (Exception e)
        {
            // Catches failures from beginTransaction itself or any non-SQLException thrown inside.
            Logger.logException(LOG_TAG, LogCategory.OTHER, "DBHelper onCreate throws Exception", e, true);
        }
    }

    /**
     * Insert a list of Category into the categories table
     */
    private void insertCategories(SQLiteDatabase db, List<Category> categories)
    {
        // One insert per category. SQLiteDatabase.insert reports a failure by returning -1 rather
        // than throwing, so a failed row does not stop the loop.
        for (Category category : categories)
        {
            db.insert("categories", null, category.toContentValues());
        }
    }

    /**
     * Insert a Language into the languages table
     */
    private void insertLanguage(SQLiteDatabase db, String idValue, String languageName)
    {
        // Builds a row with only id and value; _id is assigned by SQLite as the INTEGER PRIMARY
        // KEY.
        ContentValues values = new ContentValues();
        values.put("id", idValue);
        values.put("value", languageName);
        db.insert("languages", null, values);
    }

    /**
     * Create a new table if it is missing
     * @return true if the table was created
     */
    public boolean createTableIfMissing(SQLiteDatabase db, String table2, String[][] tableColumns)
    {
        boolean needsCreation = false;        
        // Index rows in sqlite_master carry their table's name in tbl_name too, so DISTINCT
        // collapses them to one row per table.
        Cursor tableCursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { table2 });
        
        if (tableCursor != null)
        {
            // needsCreation is true when a row was found, meaning the table already exists; the
            // CREATE below runs only when it is false.
            needsCreation = tableCursor.getCount() > 0 ? true : false;
            tableCursor.close();
        }
        
        
        if(needsCreation == false)
        {        
            String creationStatement = "CREATE TABLE " + table2 + " (";
    
            for (int i = 0; i < tableColumns.length; i++)
            {
                // Joins the pairs into one statement, e.g. "CREATE TABLE surveys_table (_id
                // INTEGER PRIMARY KEY,survey_id TEXT,ignore_id TEXT);".
                creationStatement += tableColumns[i][0] + " " + tableColumns[i][1] + (i == tableColumns.length - 1 ? ");" : ",");
            }
            
            db.execSQL(creationStatement);
            
            // Returns true only when a table was created here, which is what lets onCreate add
            // indexes to new tables alone.
            return true;
        }
        return false;
    }
}
