/*
 * Decodes animated GIFs for Glide: handles claims a stream only when the header parsers report it
 * as GIF, and decode reads the whole stream into memory, reads the GIF metadata to choose an
 * integer downsampling factor from the requested size, and builds a GifDrawable wrapped in a Glide
 * resource. The same byte array feeds both the metadata read and the drawable build, so the stream
 * is consumed only once. Decode returns null rather than throwing when the header can't be read or
 * when building runs out of memory.
 */
package wp.wattpad.util.image;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import kotlin.jvm.internal.Intrinsics;

import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifAnimationMetaData;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public final class GifDrawableDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private static final String LOG_TAG = GifDrawableDecoder.class.getSimpleName();

    private final List<ImageHeaderParser> imageHeaderParsers;

    private final ArrayPool arrayPool;

    public GifDrawableDecoder(List<? extends ImageHeaderParser> imageHeaderParsers, ArrayPool arrayPool) {
        Intrinsics.checkParameterIsNotNull(imageHeaderParsers, "imageHeaderParsers");
        Intrinsics.checkParameterIsNotNull(arrayPool, "arrayPool");

        this.imageHeaderParsers = (List<ImageHeaderParser>) imageHeaderParsers;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(InputStream source,
            Options options) throws IOException {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // Only the GIF image type is accepted, so any other format, or one the parsers can't
        // identify, is left to other decoders.
        return ImageHeaderParserUtils.getType(this.imageHeaderParsers, source, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public wp.wattpad.util.image.glide.GifDrawableResource decode(InputStream source,
            int width,
            int height,
            Options options) throws IOException {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(options, "options");

        // Read the gif header to pick a sample size matching the requested dimensions
        byte[] byteArray = Okio.buffer(Okio.source(source)).readByteArray();
        // A factor of 1 means full resolution, and it stays 1 when either requested dimension is
        // zero or negative.
        int sampleSize = 1;

        try {
            GifAnimationMetaData metaData = new GifAnimationMetaData(byteArray);

            if (width > 0 && height > 0) {
                int originalWidth = metaData.getWidth();
                int originalHeight = metaData.getHeight();
                int widthSampleSize = originalWidth / width;
                int heightSampleSize = originalHeight / height;
                // Integer division floors each ratio, and min keeps the smaller one, so the
                // decoded image stays at least as large as the request in both dimensions: 800x600
                // asked for 200x200 gives 4 and 3, so 3. A request larger than the source gives 0,
                // which is raised to 1.
                sampleSize = Math.max(Math.min(widthSampleSize, heightSampleSize), 1);
            }
        } catch (IOException e) {
            wp.wattpad.util.logger.Logger.logError(
                    LOG_TAG,
                    wp.wattpad.util.logger.LogCategory.OTHER,
                    "Cannot read gif header");
            // An unreadable header yields null instead of a resource.
            return null;
        }

        try {
            GifDrawable gifDrawable = new GifDrawableBuilder()
                    .from(byteArray)
                    .sampleSize(sampleSize)
                    .build();

            return new wp.wattpad.util.image.glide.GifDrawableResource(gifDrawable);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is caught here so that a large GIF fails only this decode, which
            // then returns null.
            wp.wattpad.util.logger.Logger.logException(LOG_TAG,
                    wp.wattpad.util.logger.LogCategory.OTHER,
                    "Cannot decode stream as gif",
                    e,
                    false);
            return null;
        }
    }
}
