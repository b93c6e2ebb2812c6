/*
 * Base for regex-keyed link handlers: callers check a uri with matches, then createLaunchIntent
 * checks it again and asks the subclass's generateIntent for the Intent. Any Exception from
 * generateIntent is wrapped in an IllegalStateException that carries the uri and the stack trace.
 */
package wp.wattpad.linking.handlers.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

import wp.wattpad.util.HashUtils;

/**
 * Turns app link uris that match a pattern into launching Intents.
 */
public abstract class AppLinkHandler
{
    /**
     * Compared only by its source text in equals and hashCode, so compile flags play no part in
     * equality.
     */
    private final Pattern pattern;

    protected AppLinkHandler(Pattern protocolPattern)
    {
        pattern = protocolPattern;
    }

    public final boolean matches(String uri)
    {
        // The whole uri must match, not just a prefix; an empty uri returns false before the regex
        // runs, and a null one throws at length().
        return uri.length() != 0 && pattern.matcher(uri).matches();
    }

    protected abstract Intent generateIntent(Context context, String str)
        throws Throwable;

    public final Intent createLaunchIntent(Context context, String appLinkUri)
        throws Throwable
    {
        if (!matches(appLinkUri))
        {
            throw new IllegalArgumentException((new StringBuilder()).append("The passed app link uri cannot be handled by ").append(getClass().getSimpleName()).append(".. Make sure you validate with matches(String) prior to calling this.").toString());
        }
        // The mismatch check above is outside this try, so it stays an IllegalArgumentException;
        // Errors from generateIntent pass through unwrapped.
        try
        {
            return generateIntent(context, appLinkUri);
        }
        catch (Exception e)
        {
            throw new IllegalStateException((new StringBuilder()).append(getClass().getSimpleName()).append(" failed to generate a launching Intent from the passed uri: ").append(appLinkUri).append(": \n ").append(Log.getStackTraceString(e)).toString());
        }
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof AppLinkHandler))
        {
            return false;
        }
        // Handlers of different subclasses with the same regex text are equal, and hashCode below
        // hashes that same text.
        return Intrinsics.areEqual(pattern.pattern(), ((AppLinkHandler) other).pattern.pattern());
    }

    @Override
    public int hashCode()
    {
        return HashUtils.hash(23, pattern.pattern());
    }
}
