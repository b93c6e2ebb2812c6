package wp.wattpad.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.util.database.DBHelper;

/**
 * Provides the app's one database helper, over wattpad.db. The adapters built on it share it.
 */
public class DatabaseModule
{
    public SQLiteOpenHelper provideDatabaseHelper(Context context)
    {
        return new DBHelper(context);
    }
}
