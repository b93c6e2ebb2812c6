/*
 * Fetches a list of downloadable fonts one after another and emits them together. Each callback
 * stores the answer for the current query, advances the shared index and requests the next query
 * on the same handler. Once every query has been answered, the array goes to the emitter.
 */
package wp.wattpad.util;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

import io.reactivex.SingleEmitter;

public final class FontFetchCallback extends FontsContractCompat.FontRequestCallback {
    private int index;
    final FontSingleOnSubscribe source;
    final SingleEmitter emitter;
    final Handler handler;
    private final Typeface[] typefaces;

    FontFetchCallback(FontSingleOnSubscribe source, SingleEmitter emitter, Handler handler) {
        this.source = source;
        this.emitter = emitter;
        this.handler = handler;
        this.typefaces = new Typeface[this.source.queries.length];
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        // Example with queries ["a","b"]: "a" arrives and goes into typefaces[0], index becomes 1
        // and "b" is requested. If "b" then fails, index becomes 2, which is at least 2, so [a,
        // null] is emitted.
        this.typefaces[this.index] = typeface;
        loadNext();
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        // A failed request leaves null in this slot, so the emitted array still holds one entry
        // per query, in order.
        loadNext();
    }

    // Requests the next query in turn; emits all results once every query has been answered.
    private final void loadNext() {
        this.index++;
        if (this.index >= this.source.queries.length) {
            this.emitter.onSuccess(this.typefaces);
        } else {
            FontsContractCompat.requestFont(this.source.context, FontLoader.buildFontRequest(FontLoader.INSTANCE, this.source.queries[this.index]), this, this.handler);
        }
    }
}
