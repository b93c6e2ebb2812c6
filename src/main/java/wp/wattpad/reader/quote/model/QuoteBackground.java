package wp.wattpad.reader.quote.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What a shared quote is drawn on: a plain colour, or (in a subclass) a picture. Two backgrounds
 * are equal when they have the same name.
 */
public class QuoteBackground {

    private final String name;
    private final int color;

    protected QuoteBackground(String name) {
        this(name, 0xFF000000);
    }

    public QuoteBackground(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    /**
     * A square bitmap of the given size in pixels; null when it can't be made.
     */
    protected Bitmap loadBitmap(Context context, int size, boolean forImageView) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public Bitmap getBitmap(Context context, int size) {
        return loadBitmap(context, size, true);
    }

    public boolean isCustom() {
        return false;
    }

    @Override
    public boolean equals(Object another) {
        return another instanceof QuoteBackground && name.equals(((QuoteBackground) another).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
