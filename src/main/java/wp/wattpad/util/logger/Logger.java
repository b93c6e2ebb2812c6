/*
 * Formats each message once in write(), which every public overload reaches directly or through
 * another overload, and prints it to android.util.Log under the given tag. Messages that pass
 * write()'s level check are then copied by appendToFile() into a file in the app's files
 * directory, each prefixed with a timestamp and a one-letter priority. appendToFile() and
 * readLogFile() are both static synchronized, so they share the class lock: appends from different
 * threads never interleave, and a read never overlaps a write. The file is only usable once the
 * app has a context, since its path is built from one.
 */
package wp.wattpad.util.logger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import wp.wattpad.AppState;

/**
 * The app's logger. Every message goes to the Android log as "[CATEGORY] method(): message".
 * Messages at INFO or above, and any message flagged for reporting, are also appended to a log
 * file that support reports attach ({@link #getLogFile()}).
 */
public class Logger {
    /**
     * Resolved against Context.getFilesDir() in getLogFile().
     */
    private static final String LOG_FILE_NAME = "app_log.txt";
    /** The log file is started afresh once it grows past this size. */
    private static final long MAX_LOG_FILE_BYTES = 512 * 1024;

    /**
     * Every member is static; the protected constructor keeps instances to subclasses and this
     * package.
     */
    protected Logger() {
    }

    // VERBOSE
    public static void verbose(String tag, String message) { write(android.util.Log.VERBOSE, tag, null, LogCategory.OTHER, message, null, false); }
    /**
     * Every VERBOSE entry calls write() with report false, and VERBOSE is below INFO, so these
     * messages reach only the Android log, never the file.
     */
    public static void verbose(String tag, LogCategory category, String message) { write(android.util.Log.VERBOSE, tag, null, category, message, null, false); }
    public static void verbose(String tag, String method, LogCategory category, String message) { write(android.util.Log.VERBOSE, tag, method, category, message, null, false); }
    /**
     * v, methodVerbose and verboseInMethod add no behavior; each forwards its arguments unchanged.
     */
    public static void v(String tag, LogCategory category, String message) { verbose(tag, category, message); }
    public static void v(String tag, String method, LogCategory category, String message) { verbose(tag, method, category, message); }
    public static void methodVerbose(String tag, String method, LogCategory category, String message) { verbose(tag, method, category, message); }
    public static void verboseInMethod(String tag, String method, LogCategory category, String message) { verbose(tag, method, category, message); }

    // DEBUG
    public static void debug(String tag, String message) { write(android.util.Log.DEBUG, tag, null, LogCategory.OTHER, message, null, false); }
    /**
     * Like VERBOSE, every DEBUG entry passes report false, so debug messages stay out of the log
     * file.
     */
    public static void debug(String tag, LogCategory category, String message) { write(android.util.Log.DEBUG, tag, null, category, message, null, false); }
    public static void debug(String tag, String method, LogCategory category, String message) { write(android.util.Log.DEBUG, tag, method, category, message, null, false); }
    public static void d(String tag, LogCategory category, String message) { debug(tag, category, message); }
    public static void d(String tag, String method, LogCategory category, String message) { debug(tag, method, category, message); }
    public static void logDebug(String tag, LogCategory category, String message) { debug(tag, category, message); }

    // INFO
    public static void info(String tag, String message) { write(android.util.Log.INFO, tag, null, LogCategory.OTHER, message, null, false); }
    /**
     * Every INFO entry also reaches the file, since INFO passes write()'s level check whatever the
     * report argument says.
     */
    public static void info(String tag, LogCategory category, String message) { write(android.util.Log.INFO, tag, null, category, message, null, false); }
    public static void info(String tag, LogCategory category, String message, boolean report) { write(android.util.Log.INFO, tag, null, category, message, null, report); }
    public static void info(String tag, LogCategory category, String message, Throwable t, boolean report) { write(android.util.Log.INFO, tag, null, category, message, t, report); }
    public static void info(String tag, String method, LogCategory category, String message) { write(android.util.Log.INFO, tag, method, category, message, null, false); }
    public static void info(String tag, String method, LogCategory category, String message, boolean report) { write(android.util.Log.INFO, tag, method, category, message, null, report); }
    public static void info(String tag, String method, LogCategory category, String message, Throwable t, boolean report) { write(android.util.Log.INFO, tag, method, category, message, t, report); }
    /**
     * The i, log, print, notice, event and other alias names in this group forward their arguments
     * unchanged to the info overload with the same parameters.
     */
    public static void i(String tag, String message) { info(tag, message); }
    public static void i(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void i(String tag, LogCategory category, String message, boolean report) { info(tag, category, message, report); }
    public static void i(String tag, LogCategory category, String message, Throwable t, boolean report) { info(tag, category, message, t, report); }
    public static void i(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void i(String tag, String method, LogCategory category, String message, boolean report) { info(tag, method, category, message, report); }
    /**
     * write() swaps the null tag for "App", so this message is logged and filed under that tag.
     */
    public static void log(String message) { info(null, message); }
    public static void log(String tag, String message) { info(tag, message); }
    public static void log(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void log(String tag, LogCategory category, String message, boolean report) { info(tag, category, message, report); }
    public static void log(String tag, LogCategory category, String message, Throwable t, boolean report) { info(tag, category, message, t, report); }
    public static void log(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void log(String tag, String method, LogCategory category, String message, boolean report) { info(tag, method, category, message, report); }
    public static void log(String tag, String method, LogCategory category, String message, Throwable t, boolean report) { info(tag, method, category, message, t, report); }
    public static void print(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void notice(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void logEvent(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void logDefault(String tag, String message) { info(tag, message); }
    public static void logFlagged(String tag, LogCategory category, String message, boolean report) { info(tag, category, message, report); }
    public static void logInfo(String tag, LogCategory category, String message) { info(tag, category, message); }
    public static void logInfo(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void methodInfo(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void methodInfoForced(String tag, String method, LogCategory category, String message, boolean report) { info(tag, method, category, message, report); }
    public static void infoInMethod(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void logMethod(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void logMethodWithFlag(String tag, String method, LogCategory category, String message, boolean report) { info(tag, method, category, message, report); }
    public static void logWithMethod(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void logWithMethodName(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void logWithSource(String tag, String method, LogCategory category, String message) { info(tag, method, category, message); }
    public static void event(String tag, LogCategory category, String message) { info(tag, category, message); }

    // WARN
    public static void warn(String tag, LogCategory category, String message) { write(android.util.Log.WARN, tag, null, category, message, null, false); }
    /**
     * WARN takes no report flag; it reaches the file through the level check alone, as WARN is
     * above INFO.
     */
    public static void warn(String tag, String method, LogCategory category, String message) { write(android.util.Log.WARN, tag, method, category, message, null, false); }
    public static void w(String tag, LogCategory category, String message) { warn(tag, category, message); }
    public static void w(String tag, String method, LogCategory category, String message) { warn(tag, method, category, message); }
    public static void warning(String tag, LogCategory category, String message) { warn(tag, category, message); }
    public static void warning(String tag, String method, LogCategory category, String message) { warn(tag, method, category, message); }
    public static void logWarning(String tag, LogCategory category, String message) { warn(tag, category, message); }
    public static void logWarning(String tag, String method, LogCategory category, String message) { warn(tag, method, category, message); }
    public static void methodWarning(String tag, String method, LogCategory category, String message) { warn(tag, method, category, message); }
    public static void warnInMethod(String tag, String method, LogCategory category, String message) { warn(tag, method, category, message); }

    // ERROR
    public static void error(String tag, LogCategory category, String message) { write(android.util.Log.ERROR, tag, null, category, message, null, false); }
    /**
     * When a Throwable is given, its stack trace follows the message after a line break, in both
     * the Android log and the file.
     */
    public static void error(String tag, LogCategory category, String message, boolean report) { write(android.util.Log.ERROR, tag, null, category, message, null, report); }
    public static void error(String tag, LogCategory category, String message, Throwable t, boolean report) { write(android.util.Log.ERROR, tag, null, category, message, t, report); }
    public static void error(String tag, String method, LogCategory category, String message) { write(android.util.Log.ERROR, tag, method, category, message, null, false); }
    public static void error(String tag, String method, LogCategory category, String message, boolean report) { write(android.util.Log.ERROR, tag, method, category, message, null, report); }
    public static void error(String tag, String method, LogCategory category, String message, Throwable t, boolean report) { write(android.util.Log.ERROR, tag, method, category, message, t, report); }
    public static void e(String tag, LogCategory category, String message) { error(tag, category, message); }
    public static void e(String tag, LogCategory category, String message, boolean report) { error(tag, category, message, report); }
    public static void e(String tag, String method, LogCategory category, String message) { error(tag, method, category, message); }
    public static void severe(String tag, LogCategory category, String message) { error(tag, category, message); }
    public static void severe(String tag, LogCategory category, String message, boolean report) { error(tag, category, message, report); }
    public static void severe(String tag, String method, LogCategory category, String message) { error(tag, method, category, message); }
    public static void logError(String tag, LogCategory category, String message) { error(tag, category, message); }
    public static void logError(String tag, LogCategory category, String message, boolean report) { error(tag, category, message, report); }
    public static void logError(String tag, String method, LogCategory category, String message, boolean report) { error(tag, method, category, message, report); }
    public static void errorInMethod(String tag, String method, LogCategory category, String message) { error(tag, method, category, message); }
    public static void logMethodError(String tag, String method, LogCategory category, String message) { error(tag, method, category, message); }
    /**
     * These four names are still plain ERROR entries; reporting depends only on the report
     * argument passed on.
     */
    public static void logAndReport(String tag, LogCategory category, String message, boolean report) { error(tag, category, message, report); }
    public static void logException(String tag, LogCategory category, String message, Throwable t, boolean report) { error(tag, category, message, t, report); }
    public static void logThrowable(String tag, LogCategory category, String message, Throwable t, boolean report) { error(tag, category, message, t, report); }
    public static void logWithException(String tag, LogCategory category, String message, Throwable t, boolean report) { error(tag, category, message, t, report); }

    /**
     * Writes one message to the Android log and, at INFO or above or when flagged for
     * reporting, to the log file.
     */
    private static void write(int priority, String tag, String method, LogCategory category, String message, Throwable t, boolean report) {
        // The line is built once so the Android log and the file get exactly the same text.
        StringBuilder line = new StringBuilder();
        // A null category is written as OTHER; the enum prints its name, e.g. "[NETWORK] ".
        line.append('[').append(category != null ? category : LogCategory.OTHER).append("] ");
        if (method != null) {
            // A bare method name gets "()" added, so "load" gives "[OTHER] load(): msg", while
            // "load(url)" already ends in ")" and gives "[OTHER] load(url): msg".
            line.append(method).append(method.endsWith(")") ? ": " : "(): ");
        }
        line.append(message);
        if (t != null) {
            // getStackTraceString renders the throwable with its causes, which makes the entry
            // span several lines.
            line.append('\n').append(android.util.Log.getStackTraceString(t));
        }
        String logTag = tag != null ? tag : "App";
        android.util.Log.println(priority, logTag, line.toString());
        // INFO is 4, so INFO, WARN and ERROR always reach the file; DEBUG (3) reaches it only when
        // report is true.
        if (priority >= android.util.Log.INFO || report) {
            appendToFile(priority, logTag, line.toString());
        }
    }

    /**
     * Synchronized on the class, shared with readLogFile(), so the size check, delete and append
     * happen as one step per message.
     */
    private static synchronized void appendToFile(int priority, String tag, String line) {
        File file = getLogFile();
        // Before there is a context the message still went to the Android log; only the file copy
        // is skipped.
        if (file == null) {
            return;
        }
        // length() is 0 for a missing file. Once the file passes 524,288 bytes it is deleted and
        // the append below creates a new one, so it can exceed the limit by at most one line
        // before being reset.
        if (file.length() > MAX_LOG_FILE_BYTES) {
            file.delete();
        }
        // A new formatter each call, with Locale.US keeping the digits ASCII; the time is in the
        // device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            // Android's priorities run VERBOSE=2 to ASSERT=7, so priority - 2 indexes the letters;
            // WARN (5) gives index 3, 'W'. The clamp keeps any other value within 0 to 5.
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2))) + "/" + tag + ": " + line + "\n");
        } catch (IOException e) {
            // Goes straight to android.util.Log instead of write(), because a WARN through write()
            // would call appendToFile() again.
            android.util.Log.w("Logger", "Could not write to the log file: " + e);
        }
    }

    /**
     * @return the file that messages are appended to, or null before the app has a context.
     */
    public static File getLogFile() {
        // With no context yet, both appendToFile() and readLogFile() treat the log file as absent.
        Context context = AppState.getContext();
        // getFilesDir() is the app's private storage, so the file needs no storage permission.
        return context != null ? new File(context.getFilesDir(), LOG_FILE_NAME) : null;
    }

    /**
     * @return the whole log file as text, or null when there is none.
     */
    public static synchronized String readLogFile() {
        // Shares the class lock with appendToFile(), so the text returned never holds a partly
        // written line.
        File file = getLogFile();
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // Reads with the default charset, the same one FileWriter writes with, so the text
            // round-trips.
            return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
        } catch (IOException e) {
            // A read error is reported the same way as a missing file, as null.
            return null;
        }
    }
}
