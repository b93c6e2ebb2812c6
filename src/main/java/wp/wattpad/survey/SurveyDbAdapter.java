/*
 * Stores survey ignore records as (survey_id, ignore_id) rows in surveys_table through an
 * SQLiteOpenHelper. addIgnoredItem adds one row at a time, and deleteSurvey removes all rows of a
 * survey. getIgnoredItemsBySurvey reads them back as a map from survey id to its ignore ids.
 * MarkSurveyShownAction writes through addIgnoredItem.
 */
package wp.wattpad.survey;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public class SurveyDbAdapter {
    public static final Companion Companion = new Companion(null);
    private final SQLiteOpenHelper dbHelper;

    public SurveyDbAdapter(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    // Reads all stored (survey id, ignore id) rows and groups the ignore ids by survey id.
    public Map<String, List<String>> getIgnoredItemsBySurvey() throws IOException {
        // The first argument asks for distinct rows, so a pair inserted twice comes back once;
        // with no selection every row of the table is read.
        Closeable query = this.dbHelper.getReadableDatabase().query(true, "surveys_table", new String[]{"survey_id", "ignore_id"}, null, null, null, null, null, null);
        Throwable error = null;
        try {
            // The sequence is lazy: generateSequence stops at the first null its step function
            // returns, and mapNotNull drops rows mapped to null, so the cursor is only consumed by
            // the loop below while it is still open.
            Sequence<Pair<String, String>> rows = SequencesKt.mapNotNull(SequencesKt.generateSequence(new NextRowFunction((Cursor) query)), RowToPairFunction.INSTANCE);
            // LinkedHashMap keeps survey ids in first-seen row order; at this stage each group
            // holds whole pairs.
            LinkedHashMap pairsBySurvey = new LinkedHashMap();
            Iterator rowIterator = rows.iterator();
            while (rowIterator.hasNext()) {
                Object row = rowIterator.next();
                String surveyId = (String) ((Pair) row).component1();
                Object group = pairsBySurvey.get(surveyId);
                if (group == null) {
                    group = new ArrayList();
                    pairsBySurvey.put(surveyId, group);
                }
                ((List) group).add(row);
            }
            // Second pass keeps the keys and their order but reduces each group to its ignore ids,
            // e.g. rows (s1,a), (s2,b), (s1,c) give {s1=[a,c], s2=[b]}; an empty table gives an
            // empty map.
            LinkedHashMap result = new LinkedHashMap(MapsKt.mapCapacity(pairsBySurvey.size()));
            Iterator entryIterator = pairsBySurvey.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                Object key = entry.getKey();
                Iterable pairs = (Iterable) entry.getValue();
                Collection ignoreIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                Iterator pairIterator = pairs.iterator();
                while (pairIterator.hasNext()) {
                    ignoreIds.add((String) ((Pair) pairIterator.next()).component2());
                }
                result.put(key, (List) ignoreIds);
            }
            return result;
        } catch (Throwable thrown) {
            error = thrown;
            throw thrown;
        } finally {
            CloseableKt.closeFinally(query, error);
        }
    }

    public void deleteSurvey(String surveyId) {
        // Removes every ignore row of the survey; an id with no rows changes nothing.
        this.dbHelper.getWritableDatabase().delete("surveys_table", "survey_id = ?", new String[]{surveyId});
    }

    public void addIgnoredItem(String surveyId, String itemId) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("survey_id", surveyId);
        contentValues.put("ignore_id", itemId);
        // There is no uniqueness check, so the same pair can be stored twice; the distinct read
        // collapses such copies.
        writableDatabase.insert("surveys_table", null, contentValues);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
