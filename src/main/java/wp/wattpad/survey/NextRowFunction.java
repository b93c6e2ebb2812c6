package wp.wattpad.survey;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;

/**
 * The cursor at its next row, or null after the last.
 */
final class NextRowFunction implements Function0<Cursor> {
    final Cursor cursor;

    NextRowFunction(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public Cursor invoke() {
        return cursor.moveToNext() ? cursor : null;
    }
}
