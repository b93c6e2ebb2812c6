package wp.wattpad.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.models.Language;

/**
 * Reads the languages table (id, value), which the database seeds with the known languages.
 */
public class LanguagesDbAdapter
{
    private final SQLiteOpenHelper dbHelper;

    public LanguagesDbAdapter(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    /**
     * Every language, in id order.
     */
    public Language[] loadLanguages()
    {
        Cursor cursor = dbHelper.getReadableDatabase().query("languages", new String[] { "id", "value" }, null, null, null, null, "id");
        try
        {
            Language[] languages = new Language[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++)
            {
                languages[i] = new Language(cursor.getInt(0), cursor.getString(1));
            }
            return languages;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * The language with this id, or null when there is none.
     */
    public Language getLanguage(int id)
    {
        Cursor cursor = dbHelper.getReadableDatabase().query("languages", new String[] { "id", "value" }, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
        try
        {
            return cursor.moveToFirst() ? new Language(cursor.getInt(0), cursor.getString(1)) : null;
        }
        finally
        {
            cursor.close();
        }
    }
}
