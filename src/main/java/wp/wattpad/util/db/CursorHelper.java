/*
 * Null-tolerant helpers for reading typed column values from an Android Cursor. The by-name
 * getters resolve a column index with getColumnIndex, which yields -1 for a null cursor or absent
 * column, and pass it to the matching by-index getter. Each by-index getter returns the caller's
 * default for a negative index or when the cursor read throws, so a missing column, null cursor or
 * failed conversion ends in the default rather than an exception.
 */
package wp.wattpad.util.db;

import android.database.Cursor;

import java.util.Date;

import wp.wattpad.util.DateHelper;

public class CursorHelper
{
    /**
     * Skips null and already-closed cursors, so it can run in a finally block whether or not the
     * query succeeded.
     */
    public static void closeQuietly(Cursor cursor)
    {
        if ((cursor != null) && (!cursor.isClosed())) {
            cursor.close();
        }
    }

    /**
     * Evaluates left to right, so a null cursor returns false before getCount is called and an
     * empty one returns false without moving; otherwise the result is whatever moveToFirst
     * returns.
     */
    public static boolean moveToFirstIfNotEmpty(Cursor cursor)
    {
        return (cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst());
    }

    /**
     * Returns -1 for a null cursor, the same value Cursor.getColumnIndex gives for an absent
     * column, so callers test one sentinel for both cases.
     */
    public static int getColumnIndex(Cursor cursor, String columnName)
    {
        if (cursor != null) {
            return cursor.getColumnIndex(columnName);
        }
        return -1;
    }

    public static String getStringByName(Cursor cursor, String columnName, String defaultValue)
    {
        return getStringByIndex(cursor, getColumnIndex(cursor, columnName), defaultValue);
    }

    /**
     * With a null cursor and a non-negative index, the read throws and the exception is caught, so
     * the default is still returned.
     */
    public static String getStringByIndex(Cursor cursor, int columnIndex, String defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return cursor.getString(columnIndex);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Only a stored integer of exactly 1 maps to TRUE; 0, 2 or -1 all give FALSE. The default
     * appears only for a negative index or a failed read.
     */
    public static Boolean getBoxedBooleanByIndex(Cursor cursor, int columnIndex, Boolean defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return Boolean.valueOf(cursor.getInt(columnIndex) == 1);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static Long getBoxedLongByIndex(Cursor cursor, int columnIndex, Long defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            long value = cursor.getLong(columnIndex);
            return Long.valueOf(value);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads the column as text and parses it. A null value, the literal text "null", a null parse
     * result or any exception all fall through to defaultValue, so a cell holding "null" never
     * reaches the parser.
     */
    public static Date getDateByIndex(Cursor cursor, int columnIndex, Date defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            String value = cursor.getString(columnIndex);
            if ((value != null) && (!"null".equals(value)))
            {
                Date date = DateHelper.parseTimestamp(value);
                if (date != null) {
                    return date;
                }
            }
        }
        catch (Exception e) {}
        return defaultValue;
    }

    public static boolean getBooleanByName(Cursor cursor, String columnName, boolean defaultValue)
    {
        return getBooleanByIndex(cursor, getColumnIndex(cursor, columnName), defaultValue);
    }

    public static boolean getBooleanByIndex(Cursor cursor, int columnIndex, boolean defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return cursor.getInt(columnIndex) == 1;
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getIntByName(Cursor cursor, String columnName, int defaultValue)
    {
        return getIntByIndex(cursor, getColumnIndex(cursor, columnName), defaultValue);
    }

    public static int getIntByIndex(Cursor cursor, int columnIndex, int defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return cursor.getInt(columnIndex);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads the column itself instead of delegating. The -1 test covers both a null cursor and an
     * absent column, because getColumnIndex above yields -1 for each.
     */
    public static long getLongByName(Cursor cursor, String columnName, long defaultValue)
    {
        int columnIndex = getColumnIndex(cursor, columnName);
        if (columnIndex == -1) {
            return defaultValue;
        }
        try
        {
            return cursor.getLong(columnIndex);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLongByIndex(Cursor cursor, int columnIndex, long defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return cursor.getLong(columnIndex);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDoubleByIndex(Cursor cursor, int columnIndex, double defaultValue)
    {
        if (columnIndex < 0) {
            return defaultValue;
        }
        try
        {
            return cursor.getDouble(columnIndex);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }
}
