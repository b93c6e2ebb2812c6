package wp.wattpad.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import wp.wattpad.models.Category;
import wp.wattpad.util.CategoryManager;

/**
 * Reads and replaces the rows of the categories table.
 */
public class CategoryDbAdapter
{
    private final SQLiteOpenHelper dbHelper;

    public CategoryDbAdapter(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns the categories that have the query's role (all of them for ALL), in id order, or in
     * the server's recommended order when byRecommendedOrder is set.
     */
    public Category[] getCategories(CategoryManager.CategoryQuery query, boolean byRecommendedOrder)
    {
        String selection = query.getQueryKey() == null ? null : query.getQueryKey() + " = 1";
        Cursor cursor = dbHelper.getReadableDatabase().query("categories", null, selection, null, null, null,
                byRecommendedOrder ? "recommended_order, id" : "id");
        try
        {
            Category[] categories = new Category[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++)
            {
                categories[i] = new Category(cursor);
            }
            return categories;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns the category with this id, or null when there is none.
     */
    public Category getCategory(int id)
    {
        Cursor cursor = dbHelper.getReadableDatabase().query("categories", null, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
        try
        {
            return cursor.moveToFirst() ? new Category(cursor) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Replaces every stored category with the given ones, in one transaction.
     */
    public void saveCategories(List<Category> categories)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.delete("categories", null, null);
            for (Category category : categories)
            {
                db.insert("categories", null, category.toContentValues());
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
