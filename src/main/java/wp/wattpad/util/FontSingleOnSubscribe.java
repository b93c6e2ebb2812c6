/*
 * On subscribe, starts the thread, binds a Handler to its looper and requests only the first
 * query. FontFetchCallback then chains the remaining queries on that handler and emits the result.
 */
package wp.wattpad.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.provider.FontsContractCompat;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class FontSingleOnSubscribe implements SingleOnSubscribe<Typeface[]> {
    final HandlerThread thread;
    final String[] queries;
    final Context context;

    @Override
    public final void subscribe(SingleEmitter<Typeface[]> emitter) {
        this.thread.start();
        Handler handler = new Handler(this.thread.getLooper());
        FontFetchCallback callback = new FontFetchCallback(this, emitter, handler);
        // queries[0] always exists here, because loadFontsAsync returns early for an empty array.
        FontsContractCompat.requestFont(this.context, FontLoader.buildFontRequest(FontLoader.INSTANCE, this.queries[0]), callback, handler);
    }

    FontSingleOnSubscribe(HandlerThread thread, String[] queries, Context context) {
        this.thread = thread;
        this.queries = queries;
        this.context = context;
    }
}
