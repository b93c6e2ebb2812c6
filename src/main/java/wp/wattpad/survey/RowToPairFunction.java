package wp.wattpad.survey;

import android.database.Cursor;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * A row of surveys_table as (survey id, ignore id).
 */
final class RowToPairFunction implements Function1<Cursor, Pair<String, String>> {
    static final RowToPairFunction INSTANCE = new RowToPairFunction();

    @Override
    public Pair<String, String> invoke(Cursor cursor) {
        return new Pair<>(cursor.getString(0), cursor.getString(1));
    }
}
