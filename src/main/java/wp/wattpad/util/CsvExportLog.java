package wp.wattpad.util;

/** The log tag of the CSV export. */
final class CsvExportLog {
    private CsvExportLog() {
    }

    static String getTag() {
        return "DatabaseCsvExporter";
    }
}
