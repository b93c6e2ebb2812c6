/*
 * Exercises the app's database in three ways: category seeding and replacement through
 * CategoryDbAdapter, the upgrade of an older schema through DBHelper, and the part index adapter's
 * insert, read and delete. The upgrade test closes the app's helper and deletes the database file.
 * It then writes a version 126 database by hand, with two tables of one row each, and opens it
 * with a new DBHelper. The checks are that rows survive, added columns get defaults, categories
 * are seeded and the version becomes 127.
 */
package wp.wattpad.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.models.Category;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.db.PartTextInfoDbAdapter;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void newDatabaseSeedsCategoriesAndSavedOnesReplaceThem() {
        CategoryDbAdapter adapter = AppState.getAppComponent().categoryDbAdapter();
        // A new database holds 23 seeded categories.
        Category[] all = adapter.getCategories(CategoryManager.CategoryQuery.ALL, false);
        assertEquals(23, all.length);
        // Classics (10) and the blank placeholder (0) are not writing categories.
        for (Category category : adapter.getCategories(CategoryManager.CategoryQuery.WRITING, false)) {
            assertTrue(category.getId() != 0 && category.getId() != 10);
        }

        // saveCategories replaces the whole set instead of merging, so afterwards only these two
        // remain and an earlier id such as 3 returns null.
        adapter.saveCategories(Arrays.asList(new Category(0, "", "", false, true), new Category(30, "Nouvelle", "New", true, false, 1)));
        assertEquals(2, adapter.getCategories(CategoryManager.CategoryQuery.ALL, false).length);
        assertEquals("New", adapter.getCategory(30).getEnglishName());
        // Of the two saved categories, only one is returned for the onboarding query.
        assertEquals(1, adapter.getCategories(CategoryManager.CategoryQuery.ONBOARDING, false).length);
        assertNull(adapter.getCategory(3));
    }

    @Test
    public void upgradeKeepsStoriesAndAddsMissingColumns() throws Exception {
        // The start writes its analytics event to the database in the background.
        TestAppState.awaitStartupEvents();
        Context context = AppState.getContext();
        // The app's helper holds the file open, so it is closed before the file is deleted and
        // rebuilt by hand.
        AppState.getAppComponent().databaseHelper().close();
        context.deleteDatabase("wattpad.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("wattpad.db"), null);
        old.execSQL("CREATE TABLE my_stories_v2 (_id INTEGER PRIMARY KEY, id INTEGER, title TEXT)");
        old.execSQL("INSERT INTO my_stories_v2 (id, title) VALUES (5, 'Kept')");
        old.execSQL("CREATE TABLE story_details_table_name (_id INTEGER PRIMARY KEY, storyId TEXT, description TEXT)");
        old.execSQL("INSERT INTO story_details_table_name (storyId, description) VALUES ('5', 'd')");
        // Version 126 makes the new DBHelper run its upgrade on opening.
        old.setVersion(126);
        old.close();

        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT title, sync_lock FROM my_stories_v2 WHERE id = 5", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Kept", cursor.getString(0));
        // The old table had no sync_lock column; after the upgrade, the existing row reads 0
        // there.
        assertEquals(0, cursor.getInt(1));
        cursor.close();
        cursor = db.rawQuery("SELECT language FROM story_details_table_name", null);
        assertTrue(cursor.moveToFirst());
        // The added language column of the old details row holds the language manager's default.
        assertEquals(AppState.getAppComponent().languageManager().getDefaultLanguage(), cursor.getString(0));
        cursor.close();
        cursor = db.rawQuery("SELECT COUNT(*) FROM categories", null);
        cursor.moveToFirst();
        // The upgraded database also holds the 23 seeded categories.
        assertEquals(23, cursor.getInt(0));
        cursor.close();
        assertEquals(127, db.getVersion());
        db.close();
    }

    @Test
    public void partIndexRoundTrip() {
        PartTextInfoDbAdapter adapter = AppState.getAppComponent().partIndexDbAdapter();
        PartIndexer.PartInfo info = new PartIndexer.PartInfo("/parts/1");
        PartIndexer.ParagraphInfo paragraph = new PartIndexer.ParagraphInfo(0);
        paragraph.setParagraphId("p1");
        paragraph.setStart(0);
        paragraph.setLength(42);
        info.getParagraphs().add(paragraph);
        info.setParagraphCount(1);
        info.setTotalLength(42);

        assertFalse(adapter.isIndexed("/parts/1"));
        // A second insert of the same part also reports success.
        assertTrue(adapter.insert(info));
        assertTrue(adapter.insert(info));
        PartIndexer.PartInfo read = adapter.getPartInfo("/parts/1");
        assertNotNull(read);
        assertEquals(1, read.getParagraphCount());
        assertEquals("p1", read.getParagraphs().get(0).getParagraphId());
        assertEquals(42, read.getParagraphs().get(0).getLength());
        // delete reports true, and the part is no longer indexed.
        assertTrue(adapter.delete("/parts/1"));
        assertFalse(adapter.isIndexed("/parts/1"));
    }
}
