/*
 * Turns link strings into Android Intents and either starts them or hands them back to a caller.
 * Each public launch or parse entry tags a Bundle with a launch type, then runs an RxJava Single
 * that expands w.tt short links, classifies the URI, picks the first matching handler from the
 * internal or fallback handler list, attaches the bundle and checks that the Intent can be
 * handled. Successful external resolutions also send a deeplink analytics event built from utm and
 * wp query parameters. Separate helpers swap plain URLSpans in text for AppLinkUrlSpans, and
 * getLaunchType reads the launch-type tag back from an Intent.
 */
package wp.wattpad.linking.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.views.TagUrlSpan;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.linking.LinkHandlers;
import wp.wattpad.linking.models.AppLinkLaunchType;
import wp.wattpad.linking.handlers.base.AppLinkHandler;
import wp.wattpad.linking.handlers.base.WattpadLinkHandler;
import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.IntentChecker;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.spannable.AppLinkUrlSpan;
import wp.wpbeta.R;

public class AppLinkManager
{
    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = "adventure";
    /**
     * Supplies two handler lists: getLinkHandlers for internal links and getFallbackLinkHandlers
     * for deep links arriving from outside.
     */
    private final LinkHandlers appLinkProvider;
    private final IntentChecker intentChecker;
    private final AnalyticsManager analyticsManager;
    /**
     * Runs URI resolution, including the short-link expansion in expandShortUri.
     */
    private final Scheduler subscribeScheduler;
    /**
     * Receives results, so startActivity and both kinds of listener callback run on this
     * scheduler.
     */
    private final Scheduler observeScheduler;

    public AppLinkManager(LinkHandlers appLinkProvider, IntentChecker intentChecker, AnalyticsManager analyticsManager, Scheduler subscribeScheduler, Scheduler observeScheduler)
    {
        this.appLinkProvider = appLinkProvider;
        this.intentChecker = intentChecker;
        this.analyticsManager = analyticsManager;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    public void launchInternalLinkUri(Context context, String uri, LaunchListener listener)
    {
        launchInternalLinkUri(context, uri, listener, null);
    }

    /**
     * A caller's bundle is written into directly, so after this call it carries this call's
     * alm_launch_type; a null bundle is replaced by a fresh one.
     */
    public void launchInternalLinkUri(Context context, String uri, LaunchListener listener, Bundle bundle)
    {
        Logger.info(TAG, LogCategory.OTHER, "launchInternalLinkUri( " + uri + " )");
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("alm_launch_type", AppLinkLaunchType.VIA_INTERNAL_APP_LINK.ordinal());
        // Internal links resolve against the handler list from getLinkHandlers.
        launchAppLinkUri(context, uri, appLinkProvider.getLinkHandlers(), listener, extras);
    }

    public void launchDeepLinkUri(Context context, String uri, LaunchListener listener)
    {
        launchDeepLinkUri(context, uri, listener, null);
    }

    public void launchDeepLinkUri(Context context, String uri, LaunchListener listener, Bundle bundle)
    {
        Logger.info(TAG, LogCategory.OTHER, "launchDeepLinkUri( " + uri + " )");
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("alm_launch_type", AppLinkLaunchType.VIA_EXTERNAL_APP_LINK.ordinal());
        // External links resolve against getFallbackLinkHandlers instead.
        launchAppLinkUri(context, uri, appLinkProvider.getFallbackLinkHandlers(), listener, extras);
    }

    private void launchAppLinkUri(Context context, String uri, List<AppLinkHandler> appLinks, LaunchListener listener, Bundle bundle)
    {
        // The Single is cold, so nothing runs until subscribe; emitLaunchIntent then runs on
        // subscribeScheduler and the outcome arrives on observeScheduler. Exceptions thrown inside
        // emitLaunchIntent are routed by Single.create to the error path, so onLaunchFailed covers
        // them too. The returned Disposable is not kept.
        Single.create((SingleOnSubscribe<Intent>) emitter -> emitLaunchIntent(uri, context, appLinks, bundle, emitter))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(intent -> startLaunchIntent(context, listener, uri, intent), error -> notifyLaunchFailed(listener, error));
    }

    private void emitLaunchIntent(String uri, Context context, List<AppLinkHandler> appLinks, Bundle bundle, SingleEmitter<Intent> emitter)
        throws Exception
    {
        // Expansion comes first so a w.tt link is classified and matched by its full target rather
        // than by the short host.
        String expandedUri = expandShortUri(uri);
        UriType uriType = UriType.fromUri(expandedUri);
        if(uriType == UriType.UNSUPPORTED)
        {
            Logger.info(TAG, LogCategory.OTHER, "launchAppLinkUri: Unexpected external uri: " + expandedUri, true);
            emitter.onError(new Exception("Unexpected external uri: " + expandedUri));
            return;
        }
        // Null here means either no handler of the right kind accepted the URI or the chosen
        // handler threw while building the Intent.
        Intent intent = generateIntentFromAppLinkUri(context, expandedUri, uriType, appLinks);
        if(intent == null)
        {
            emitter.onError(new Exception("Failed to generate Intent from uri: " + expandedUri));
            return;
        }
        // Extras are attached before the checks below because trackDeepLink reads alm_launch_type
        // back from the intent itself.
        intent.putExtras(bundle);
        // Intents that intentChecker reports as unhandleable fail here, so startActivity is only
        // reached with ones it accepts.
        if(!intentChecker.canHandle(intent))
        {
            Logger.info(TAG, LogCategory.OTHER, "parseAppLinkUri: Unexpected external uri: " + expandedUri, true);
            emitter.onError(new Exception("Unexpected external uri: " + expandedUri));
            return;
        }
        // Tracking receives the URI as passed in, while uriType was derived from the expanded
        // form.
        trackDeepLink(uri, uriType, intent);
        Logger.info(TAG, LogCategory.OTHER, "launchAppLinkUri: Success in linking to : " + uri);
        emitter.onSuccess(intent);
    }

    private static void startLaunchIntent(Context context, LaunchListener listener, String uri, Intent intent)
    {
        // The activity is started before the listener is told, so onLaunched only follows a
        // startActivity call that returned normally.
        context.startActivity(intent);
        listener.onLaunched(uri);
    }

    private static void notifyLaunchFailed(LaunchListener listener, Throwable error)
    {
        // The error itself is dropped; the listener only learns that the launch failed.
        listener.onLaunchFailed();
    }

    public void parseInternalLinkUri(Context context, String uri, IntentListener listener)
    {
        parseInternalLinkUri(context, uri, listener, null);
    }

    /**
     * Same tagging as launchInternalLinkUri, but the resulting Intent is handed to the listener
     * instead of being started; the log text still says launch.
     */
    public void parseInternalLinkUri(Context context, String uri, IntentListener listener, Bundle bundle)
    {
        Logger.info(TAG, LogCategory.OTHER, "launchInternalLinkUri( " + uri + " )");
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("alm_launch_type", AppLinkLaunchType.VIA_INTERNAL_APP_LINK.ordinal());
        parseAppLinkUri(context, uri, appLinkProvider.getLinkHandlers(), listener, extras);
    }

    public void parseDeepLinkUri(Context context, String uri, IntentListener listener)
    {
        parseDeepLinkUri(context, uri, listener, null);
    }

    public void parseDeepLinkUri(Context context, String uri, IntentListener listener, Bundle bundle)
    {
        Logger.info(TAG, LogCategory.OTHER, "launchDeepLinkUri( " + uri + " )");
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("alm_launch_type", AppLinkLaunchType.VIA_EXTERNAL_APP_LINK.ordinal());
        parseAppLinkUri(context, uri, appLinkProvider.getFallbackLinkHandlers(), listener, extras);
    }

    // Short w.tt links are expanded to their full form before matching
    private String expandShortUri(String uri)
    {
        if(uri.matches("http(s)?://w\\.tt/.+"))
        {
            try
            {
                // Can fail with ConnectionException; in that case, or when the result is empty,
                // the original uri is returned unchanged.
                String expandedUri = UrlUtils.unshortenUrl(uri);
                if(!TextUtils.isEmpty(expandedUri))
                {
                    Logger.info(TAG, LogCategory.OTHER, "The passed Uri: " + uri + " was expanded to: " + expandedUri);
                    return expandedUri;
                }
            }
            catch(ConnectionException exception)
            {
                Logger.warn(TAG, LogCategory.OTHER, "Failed to expand Uri: " + uri + " Error: " + exception.getMessage());
            }
        }
        return uri;
    }

    /**
     * Same pipeline as launchAppLinkUri, except success only hands the Intent to the listener and
     * nothing is started.
     */
    private void parseAppLinkUri(Context context, String uri, List<AppLinkHandler> appLinks, IntentListener listener, Bundle bundle)
    {
        Single.create((SingleOnSubscribe<Intent>) emitter -> emitParsedIntent(uri, context, appLinks, bundle, emitter))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(intent -> notifyIntentParsed(listener, intent), error -> notifyParseFailed(listener, error));
    }

    /**
     * Mirror of emitLaunchIntent with only its log prefixes differing, so a change to one check
     * usually belongs in both.
     */
    private void emitParsedIntent(String uri, Context context, List<AppLinkHandler> appLinks, Bundle bundle, SingleEmitter<Intent> emitter)
        throws Exception
    {
        String expandedUri = expandShortUri(uri);
        UriType uriType = UriType.fromUri(expandedUri);
        if(uriType == UriType.UNSUPPORTED)
        {
            Logger.info(TAG, LogCategory.OTHER, "parseAppLinkUri: Unexpected external uri: " + expandedUri, true);
            emitter.onError(new Exception("Unexpected external uri: " + expandedUri));
            return;
        }
        Intent intent = generateIntentFromAppLinkUri(context, expandedUri, uriType, appLinks);
        if(intent == null)
        {
            emitter.onError(new Exception("Failed to generate Intent from uri: " + expandedUri));
            return;
        }
        intent.putExtras(bundle);
        if(!intentChecker.canHandle(intent))
        {
            Logger.info(TAG, LogCategory.OTHER, "parseAppLinkUri: Unexpected external uri: " + expandedUri, true);
            emitter.onError(new Exception("Unexpected external uri: " + expandedUri));
            return;
        }
        trackDeepLink(uri, uriType, intent);
        Logger.info(TAG, LogCategory.OTHER, "parseAppLinkUri: Success in linking to : " + uri);
        emitter.onSuccess(intent);
    }

    private static void notifyIntentParsed(IntentListener listener, Intent intent)
    {
        listener.onSuccess(intent);
    }

    /**
     * As with launch failures, the cause is not passed on to the listener.
     */
    private static void notifyParseFailed(IntentListener listener, Throwable error)
    {
        listener.onError();
    }

    private Intent generateIntentFromAppLinkUri(Context context, String uri, UriType uriType, List<AppLinkHandler> appLinks)
        throws Exception
    {
        AppLinkHandler appLink = null;
        // Only the handler subtype matching the URI kind is considered: WattpadLinkHandler for
        // WATTPAD URIs, WebLinkHandler for HTTP ones. The first candidate in list order whose
        // matches accepts the URI wins, so list order sets priority when handlers overlap.
        switch(uriType)
        {
            case WATTPAD:
                for(AppLinkHandler candidate : appLinks)
                {
                    if(candidate instanceof WattpadLinkHandler && candidate.matches(uri))
                    {
                        appLink = candidate;
                        break;
                    }
                }
                break;
            case HTTP:
                for(AppLinkHandler candidate : appLinks)
                {
                    if(candidate instanceof WebLinkHandler && candidate.matches(uri))
                    {
                        appLink = candidate;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // UNSUPPORTED is filtered out by both callers before this method, so null here means no
        // handler matched.
        if(appLink == null)
        {
            Logger.info(TAG, LogCategory.OTHER, "generateIntentFromAppLinkUri: Unhandled Wattpad or http uri: " + uri, true);
            return null;
        }
        // Throwable rather than Exception is caught, so even an Error from a handler becomes a
        // toast and a null result, which the caller then reports as a generic failure.
        try
        {
            return appLink.createLaunchIntent(context, uri);
        }
        catch(Throwable exception)
        {
            Logger.info(TAG, LogCategory.OTHER, "generateIntentFromAppLinkUri: Badly configured app link: " + uri, exception, true);
            ToastUtils.showToast(AppState.getContext().getString(R.string.invalid_app_link));
            return null;
        }
    }

    // Sends a deeplink analytics event with the link's tracking parameters for external launches
    private void trackDeepLink(String uri, UriType uriType, Intent intent)
    {
        // Query parameters are parsed per URI kind; any kind other than WATTPAD or HTTP returns
        // below without tracking.
        Map<String, String> queryParameters;
        if(uriType == UriType.WATTPAD)
        {
            queryParameters = WattpadUriUtils.getQueryParameters(uri);
        }
        else
        {
            if(uriType != UriType.HTTP)
            {
                return;
            }
            queryParameters = HttpUriUtils.getQueryParameters(uri);
        }
        // Absent parameters come back null and are simply left out of the event.
        String source = queryParameters.get("utm_source");
        String medium = queryParameters.get("utm_medium");
        String content = queryParameters.get("utm_content");
        String campaign = queryParameters.get("utm_campaign");
        String originator = queryParameters.get("wp_originator");
        String page = queryParameters.get("wp_page");
        // Only Intents naming an explicit component and tagged as external launches are tracked;
        // links resolved through the internal entry points carry the internal tag and are skipped.
        if(intent.getComponent() != null && AppLinkLaunchType.VIA_EXTERNAL_APP_LINK == getLaunchType(intent))
        {
            List<KeyValuePair> params = new ArrayList<>();
            if(source != null)
            {
                params.add(new KeyValuePair("source", source));
            }
            if(medium != null)
            {
                params.add(new KeyValuePair("medium", medium));
            }
            if(content != null)
            {
                params.add(new KeyValuePair("content", content));
            }
            if(campaign != null)
            {
                params.add(new KeyValuePair("campaign", campaign));
            }
            if(originator != null)
            {
                params.add(new KeyValuePair("originator", originator));
            }
            if(page != null)
            {
                params.add(new KeyValuePair("page", page));
            }
            // The target activity is identified by substring match on its class name, checked in
            // the order reader, story info, profile, reading list; a name containing several of
            // these simple names takes the first branch.
            String className = intent.getComponent().getClassName();
            if(className.contains(ReaderActivity.class.getSimpleName()))
            {
                // Comment id takes precedence over part id, which takes precedence over story id,
                // so at most one event is sent; with none of them present nothing is sent.
                if(intent.hasExtra("reader_comment_id"))
                {
                    params.add(new KeyValuePair("commentid", intent.getStringExtra("reader_comment_id")));
                    analyticsManager.sendEvent("app", "comment", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
                }
                else if(intent.hasExtra("reader_part_id"))
                {
                    params.add(new KeyValuePair("partid", intent.getStringExtra("reader_part_id")));
                    analyticsManager.sendEvent("app", "part", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
                }
                else if(intent.hasExtra("reader_story_id"))
                {
                    params.add(new KeyValuePair("storyid", intent.getStringExtra("reader_story_id")));
                    analyticsManager.sendEvent("app", "story", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
                }
            }
            else if(className.contains(StoryInfoActivity.class.getSimpleName()))
            {
                List<String> storyIds = intent.getStringArrayListExtra("sia_story_ids");
                int initialPosition = intent.getIntExtra("sia_initial_position", 0);
                // The position defaults to 0 and is bounds-checked, so a missing list or
                // out-of-range position sends nothing; for ids ["a","b"] with position 1 the event
                // reports storyid "b".
                if(storyIds != null && initialPosition >= 0 && initialPosition < storyIds.size())
                {
                    String storyId = storyIds.get(initialPosition);
                    params.add(new KeyValuePair("storyid", storyId));
                    analyticsManager.sendEvent("app", "story", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
                }
            }
            else if(className.contains(ProfileActivity.class.getSimpleName()))
            {
                if(intent.hasExtra("INTENT_PROFILE_USERNAME"))
                {
                    params.add(new KeyValuePair("username", intent.getStringExtra("INTENT_PROFILE_USERNAME")));
                    analyticsManager.sendEvent("app", "user", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
                }
            }
            else if(className.contains(ReadingListStoriesActivity.class.getSimpleName())
                    && intent.hasExtra("reading_list_activity_reading_list"))
            {
                // The event carries the reading list's id under reading_listid.
                ReadingList readingList = intent.getParcelableExtra("reading_list_activity_reading_list");
                params.add(new KeyValuePair("reading_listid", readingList.getId()));
                analyticsManager.sendEvent("app", "reading_list", null, "deeplink", params.toArray(new KeyValuePair[params.size()]));
            }
        }
    }

    public void replaceUrlSpans(TextView textview)
    {
        // Null text is left as it is.
        if(textview.getText() == null)
        {
            return;
        }
        // Non-spannable text is first copied into a SpannableString so its spans can be swapped,
        // and the result is set back on the view.
        textview.setText(replaceUrlSpans((textview.getText() instanceof Spannable) ? (Spannable)textview.getText() : new SpannableString(textview.getText())));
    }

    /**
     * Works in place on the given Spannable and returns that same object.
     */
    public Spannable replaceUrlSpans(Spannable spannable)
    {
        int length = spannable.length();
        for(URLSpan urlspan : spannable.getSpans(0, length, URLSpan.class))
        {
            // TagUrlSpan instances are left alone; every other URLSpan is replaced by an
            // AppLinkUrlSpan with the same URL over the same range with the same flags.
            if(!(urlspan instanceof TagUrlSpan))
            {
                int spanStart = spannable.getSpanStart(urlspan);
                int spanEnd = spannable.getSpanEnd(urlspan);
                int spanFlags = spannable.getSpanFlags(urlspan);
                // The old span is removed before the new one is set so the range ends up with one
                // link span rather than two.
                spannable.removeSpan(urlspan);
                spannable.setSpan(new AppLinkUrlSpan(urlspan.getURL()), spanStart, spanEnd, spanFlags);
            }
        }
        return spannable;
    }

    public AppLinkLaunchType getLaunchType(Intent intent)
    {
        if(intent != null)
        {
            // The tag is stored as an enum ordinal with -1 meaning absent; any value outside 0 to
            // values().length - 1, or a null intent, falls back to NORMAL.
            int launchType = intent.getIntExtra("alm_launch_type", -1);
            if(launchType >= 0 && launchType < AppLinkLaunchType.values().length)
            {
                return AppLinkLaunchType.values()[launchType];
            }
        }
        return AppLinkLaunchType.NORMAL;
    }

    /**
     * Constants are tried in declaration order and the first whose pattern matches the whole
     * string wins, so UNSUPPORTED with ".*" acts as the catch-all and reordering the constants
     * changes classification.
     */
    enum UriType
    {
        HTTP(Patterns.WEB_URL),
        WATTPAD(Pattern.compile("storyapp://.+")),
        UNSUPPORTED(Pattern.compile(".*"));

        private final Pattern pattern;

        UriType(Pattern pattern)
        {
            this.pattern = pattern;
        }

        public static UriType fromUri(String uri)
        {
            if(uri != null)
            {
                for(UriType uriType : values())
                {
                    if(uriType.pattern.matcher(uri).matches())
                    {
                        return uriType;
                    }
                }
            }
            // Null input is UNSUPPORTED; this is also reached when no pattern matches, for example
            // a string containing a line break, which ".*" does not span.
            return UNSUPPORTED;
        }
    }

    /**
     * Receives the outcome of the parse methods; onError carries no detail about the cause.
     */
    public interface IntentListener
    {
        void onError();

        void onSuccess(Intent intent);
    }

    /**
     * Receives the outcome of the launch methods; onLaunched gets the URI as originally passed,
     * not its expanded form.
     */
    public interface LaunchListener
    {
        void onLaunchFailed();

        void onLaunched(String uri);
    }
}
