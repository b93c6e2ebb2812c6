/*
 * Immutable value for one row of the categories table: the cursor constructor reads a row by
 * column name and toContentValues writes the same six columns back, so a category survives a round
 * trip through the table.
 */
package wp.wattpad.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A story category as stored in the categories table: its id, the localized and English names,
 * the roles it has (onboarding, writing) and the position the server listed it at.
 */
public class Category
{
    private final int id;
    private final String name;
    private final String englishName;
    private final boolean onboarding;
    private final boolean writing;
    private final int recommendedOrder;

    public Category(int id, String name, String englishName, boolean onboarding, boolean writing)
    {
        // Without a server position, recommendedOrder is -1.
        this(id, name, englishName, onboarding, writing, -1);
    }

    public Category(int id, String name, String englishName, boolean onboarding, boolean writing, int recommendedOrder)
    {
        this.id = id;
        this.name = name;
        this.englishName = englishName;
        this.onboarding = onboarding;
        this.writing = writing;
        this.recommendedOrder = recommendedOrder;
    }

    /**
     * Reads the row the cursor stands on.
     */
    public Category(Cursor cursor)
    {
        // The cursor must stand on a row; a missing column throws IllegalArgumentException. Flags
        // are stored as integers and only 1 reads as true, so 0 or 2 give false.
        this(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("value")),
                cursor.getString(cursor.getColumnIndexOrThrow("english_value")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_onboarding")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("is_writing")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("recommended_order")));
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getEnglishName()
    {
        return englishName;
    }

    public boolean isOnboarding()
    {
        return onboarding;
    }

    public boolean isWriting()
    {
        return writing;
    }

    public int getRecommendedOrder()
    {
        return recommendedOrder;
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("value", name);
        values.put("english_value", englishName);
        // Booleans are bound as 1 or 0 when inserted through SQLiteDatabase, which the cursor
        // constructor reads back as true and false.
        values.put("is_onboarding", onboarding);
        values.put("is_writing", writing);
        // -1 is stored as is, so a category without a position reads back as -1.
        values.put("recommended_order", recommendedOrder);
        return values;
    }
}
