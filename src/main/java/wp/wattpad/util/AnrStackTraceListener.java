/*
 * Turns an ANR report from the watchdog into one log line and two flags. onAppNotResponding walks
 * the main thread's frames from the error's cause and writes each one as Class$method(L#line),
 * joined by "<". While it does so it records whether any non-native frame's class name contains
 * "wattpad" and whether one of the first three counted frames comes from a library. Those flags
 * choose a NOT_US_ or EXT_LIB_ prefix for the line, which is logged with the error under tag. The
 * flags then go on to EventTracker.access$1500.
 */
package wp.wattpad.util;

import android.os.Looper;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

final class AnrStackTraceListener
    implements com.github.anrwatchdog.ANRWatchDog.ANRListener
{

    final String tag;
    /**
     * Class-name prefixes that mark a counted frame as library code; android. frames are handled
     * separately inside the loop.
     */
    private final String[] ignoredPrefixes;

    AnrStackTraceListener(String tag)
    {
        this.tag = tag;
        ignoredPrefixes = new String[] {
            "com.android", "com.google", "com.vungle", "com.inmobi", "com.comscore", "com.jirbo", "io.branch", "org.scribe", "dalvik.system"
        };
    }

    @Override
    public void onAppNotResponding(com.github.anrwatchdog.ANRError error)
    {
        StringBuilder builder = new StringBuilder();
        // The error's first cause holds the main thread's stack.
        StackTraceElement[] elements = error.getCause().getStackTrace();
        boolean notOurCode = true;
        boolean externalLibrary = false;
        int checkedFrames = 0;
        for (StackTraceElement element : elements)
        {
            String className = element.getClassName();
            builder.append(className);
            builder.append("$");
            builder.append(element.getMethodName());
            builder.append("(L#");
            builder.append(element.getLineNumber());
            builder.append(')');
            builder.append("<");
            // A native frame never counts as ours, even when its class name contains wattpad.
            if (className.contains("wattpad") && !element.isNativeMethod())
            {
                notOurCode = false;
            }
            // the top frames tell whether a library caused the ANR; java, libcore and android.database frames are not counted
            if (!externalLibrary && checkedFrames < 3)
            {
                if (className.startsWith("java.") || className.startsWith("libcore."))
                {
                    // The continue also skips checkedFrames++, so these frames do not use up the
                    // three-frame window: with java.lang.Object, com.google.X, wp.wattpad.Y the
                    // java frame is passed over and com.google.X sets externalLibrary.
                    continue;
                }
                if (className.startsWith("android."))
                {
                    if (className.startsWith("android.database"))
                    {
                        continue;
                    }
                    externalLibrary = true;
                } else
                {
                    for (String prefix : ignoredPrefixes)
                    {
                        if (className.startsWith(prefix))
                        {
                            externalLibrary = true;
                            break;
                        }
                    }
                }
            }
            checkedFrames++;
        }
        if (builder.length() > 0)
        {
            // Removes the "<" left after the last frame; an empty stack leaves the builder empty
            // and nothing is removed.
            builder.deleteCharAt(builder.length() - 1);
        }
        // NOT_US_ takes precedence, so EXT_LIB_ appears only when some frame is ours.
        if (notOurCode)
        {
            builder.insert(0, "NOT_US_");
        } else if (externalLibrary)
        {
            builder.insert(0, "EXT_LIB_");
        }
        String trace = builder.toString();
        Logger.logThrowable(tag, LogCategory.OTHER, "[ANRWatchDog] " + error.getMessage() + ". " + trace, error, true);
        EventTracker.access$1500(notOurCode, externalLibrary);
    }
}
