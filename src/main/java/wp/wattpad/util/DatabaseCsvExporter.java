/*
 * Dumps a database table to a CSV file in the app's external files directory. exportToCsv checks
 * its arguments and replaces any earlier <table>.csv under exports/. It then runs SELECT * on the
 * table through the helper's readable database and writes a header line, then one line per row
 * with the columns read by the header names given. It returns the file, returns null when external
 * storage is unavailable, and lets an IOException escape unchecked through sneakyThrow.
 */
package wp.wattpad.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import wp.wattpad.util.db.CursorHelper;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public final class DatabaseCsvExporter
{
    private final SQLiteOpenHelper dbHelper;

    public DatabaseCsvExporter(SQLiteOpenHelper dbHelper)
    {
        Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
        this.dbHelper = dbHelper;
    }

    public final File exportToCsv(Context context, String tableName, String[] headers)
    {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        Intrinsics.checkParameterIsNotNull(headers, "headers");
        if (tableName.length() == 0)
        {
            throw new IllegalArgumentException("tableName cannot be empty");
        }
        if (headers.length == 0)
        {
            throw new IllegalArgumentException("headers cannot be empty");
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null)
        {
            Logger.error(CsvExportLog.getTag(), LogCategory.OTHER, "External storage does not exist for CSV file to be created");
            // Nothing is created in this case, so callers must handle a null result.
            return null;
        }
        String directory = externalFilesDir + "/exports/";
        Logger.info(CsvExportLog.getTag(), LogCategory.OTHER, "exportToCSV in directory: " + directory + " for table: " + tableName);
        try
        {
            new File(directory).mkdirs();
            File file = new File(directory + tableName + ".csv");
            if (file.exists())
            {
                // An older export of the same table is removed so the new file starts empty.
                file.delete();
            }
            file.createNewFile();
            // the table name is quoted as an identifier so it cannot change the statement
            try (FileWriter writer = new FileWriter(file);
                 Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\"", null))
            {
                // The header line has no trailing comma, but every data row ends with one: headers
                // {id,name} and a row 7, "a,b" give id,name and then 7,a_b, on the next line.
                writer.append(ArraysKt.joinToString(headers, ",", "", "", -1, "...", null));
                writer.append("\n");
                // An empty table makes moveToFirst return false, so the file holds only the header
                // line.
                if (cursor.moveToFirst())
                do
                {
                    StringBuilder builder = new StringBuilder();
                    for (String header : headers)
                    {
                        // Each header is looked up by name in the current row; a null value is
                        // later written as the text null, because StringBuilder.append writes a
                        // null String that way.
                        String value = CursorHelper.getStringByName(cursor, header, "");
                        if (value == null || value.length() == 0)
                        {
                            Logger.warn(CsvExportLog.getTag(), LogCategory.OTHER, "Got null or empty value = " + value + " for table " + tableName + " with header " + header);
                        }
                        // commas inside a value would break the CSV columns
                        builder.append(value != null ? StringsKt.replace(value, ',', '_', false) : null);
                        builder.append(",");
                    }
                    String row = builder.toString();
                    writer.append(row).append("\n");
                    // Every row is also logged at info level, so a large table produces one log
                    // line per row.
                    Logger.info(CsvExportLog.getTag(), LogCategory.OTHER, row);
                } while (cursor.moveToNext());
            }
            Logger.info(CsvExportLog.getTag(), LogCategory.OTHER, "complete! Returning csv file");
            return file;
        }
        catch (IOException e)
        {
            // Callers receive the original IOException even though exportToCsv declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so no throws clause is required, and
        // the erased cast passes the original exception through unchanged; the return type exists
        // only so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
