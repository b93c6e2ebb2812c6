/*
 * Loads fonts either from bundled resources or asynchronously from the downloadable-font provider.
 * The async path wraps a FontSingleOnSubscribe in an RxJava Single, which starts a dedicated
 * HandlerThread on subscribe. doFinally quits that thread's looper once the Single succeeds, fails
 * or is disposed.
 */
package wp.wattpad.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.HandlerThread;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;

import io.reactivex.Single;

import wp.wpbeta.R;

public final class FontLoader {

    public static final FontLoader INSTANCE = new FontLoader();

    private FontLoader() {
    }

    public static final Typeface loadFont(Context context, int fontResourceId) {
        try {
            return ResourcesCompat.getFont(context, fontResourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static final Single<Typeface[]> loadFontsAsync(Context context, String... queries) {
        // With no queries there is nothing to request, so an empty array is emitted and no thread
        // is created.
        if (queries.length == 0) {
            Single<Typeface[]> a2 = Single.just(new Typeface[0]);
            return a2;
        }
        // The thread is not started here; FontSingleOnSubscribe starts it on subscribe.
        HandlerThread thread = new HandlerThread("fontsThread");
        Single<Typeface[]> a3 = Single.create(new FontSingleOnSubscribe(thread, queries, context)).doFinally(new QuitLooperAction(thread));
        return a3;
    }

    public static final FontRequest buildFontRequest(FontLoader loader, String query) {
        // Every request goes to the same provider authority and package, with the certificates
        // listed in the array resource.
        return new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", query, R.array.com_google_android_gms_fonts_certs);
    }

    /**
     * Returns true only for the status codes listed below and false for any other value.
     */
    public static final boolean isSupportedStatus(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 13:
            case 14:
            case 15:
            case 23:
            case 24:
            case 26:
            case 27:
            case 29:
            case 44:
                return true;
            default:
                return false;
        }
    }
}
