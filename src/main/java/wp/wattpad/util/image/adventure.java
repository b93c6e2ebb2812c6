package wp.wattpad.util.image;

import b.e.b.fable;

import f.myth;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifAnimationMetaData;

public final class adventure implements com.a.a.c.feature<InputStream, pl.droidsonroids.gif.article> {
    private final List<com.a.a.c.book> imageHeaderParsers;

    private final com.a.a.c.b.a.anecdote arrayPool;

    public adventure(List<? extends com.a.a.c.book> imageHeaderParsers, com.a.a.c.b.a.anecdote arrayPool) {
        fable.b(imageHeaderParsers, "imageHeaderParsers");
        fable.b(arrayPool, "arrayPool");

        this.imageHeaderParsers = (List<com.a.a.c.book>) imageHeaderParsers;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean a(InputStream source,
            com.a.a.c.fantasy options) throws IOException {
        fable.b(source, "source");
        fable.b(options, "options");
        // This decoder accepts a stream only when the header parsers identify it as a GIF.
        return com.a.a.c.comedy.a(this.imageHeaderParsers, source, this.arrayPool) == com.a.a.c.book.adventure.GIF;
    }

    @Override
    public wp.wattpad.util.image.glide.anecdote a(InputStream source,
            int width,
            int height,
            com.a.a.c.fantasy options) throws IOException {
        fable.b(source, "source");
        fable.b(options, "options");

        // Read the gif header to pick a sample size matching the requested dimensions
        byte[] byteArray = myth.a(myth.a(source)).s();
        int sampleSize = 1;

        try {
            GifAnimationMetaData metaData = new GifAnimationMetaData(byteArray);

            // A non-positive requested size keeps sample size 1. Example: an 800x600 gif requested
            // at 200x300 gives 4 and 2, and the smaller value, 2, is used so that neither side
            // drops below the request (400x300). Integer division yields 0 when the request
            // exceeds the source, so the result is clamped to 1.
            if (width > 0 && height > 0) {
                int originalWidth = metaData.a();
                int originalHeight = metaData.b();
                int widthSampleSize = originalWidth / width;
                int heightSampleSize = originalHeight / height;
                sampleSize = Math.max(Math.min(widthSampleSize, heightSampleSize), 1);
            }
        } catch (IOException e) {
            wp.wattpad.util.logger.article.logError(
                    anecdote.getLogTag(),
                    wp.wattpad.util.logger.anecdote.OTHER,
                    "Cannot read gif header");
            return null;
        }

        try {
            pl.droidsonroids.gif.article gifDrawable = new pl.droidsonroids.gif.book()
                    .a(byteArray)
                    .a(sampleSize)
                    .c();

            return new wp.wattpad.util.image.glide.anecdote(gifDrawable);
        } catch (OutOfMemoryError e) {
            wp.wattpad.util.logger.article.logException(anecdote.getLogTag(),
                    wp.wattpad.util.logger.anecdote.OTHER,
                    "Cannot decode stream as gif",
                    e,
                    false);
            return null;
        }
    }
}
