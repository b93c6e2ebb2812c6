package wp.wattpad.util.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import wp.wattpad.AppState;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.db.CursorHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

@SuppressWarnings("WeakerAccess")
public class ImageManager {
    static String logTag = "fable";
    private static Storage imageManager = new Storage(AppState.getContext());

    public static final class ImageDir {
        public static final int PERMANENT = 1;
        @Deprecated
        public static final int EXTERNAL = 2;
        public static final int SHARE = 3;
        private static final int[] VALUES = {PERMANENT, EXTERNAL, SHARE};

        public static int[] values() {
            // A copy is returned so callers can't change the shared array.
            return VALUES.clone();
        }

        protected ImageDir() {
        }
    }

    static {
        imageManager.getSharedImageDirectory().mkdirs();
    }

    /**
     * Deletes all files contained in the shared image directory
     */
    public static void clearSharedImages() {
        // listFiles returns null when the directory is missing or can't be read. Then nothing is
        // deleted or logged.
        File files[] = imageManager.getSharedImageDirectory().listFiles();
        if (files != null) {
            // Only direct entries are removed. The count logged is the number of entries found,
            // not the number deleted.
            for (File file : files) {
                file.delete();
            }

            Logger.info(logTag, LogCategory.OTHER, "Shared images dir has been cleared. There were " + files.length + " files.");
        }
    }

    /**
     * Deletes previously cached shared images.
     */
    public static void clearImageCache(Glide imageLoader) {
        imageLoader.clearMemory();
        // File deletion runs on a background executor, so the caller is not blocked on disk I/O.
        ThreadUtils.execute(new ClearSharedImagesTask());
    }


    public static String getHighResCoverUrl(String imageUrl) {
        return imageManager.getHighResCoverUrl(imageUrl);
    }

    public static File getImageFile(int destination, String imageName) {
        return imageManager.getImageFile(destination, imageName);
    }

    public static File getPermanentImageDirectory() {
        return imageManager.getPermanentImageDirectory();
    }

    public static File getSharedImageDirectory() {
        return imageManager.getSharedImageDirectory();
    }

    public static String getFilePath(Uri imageUri) {
        return imageManager.getFilePath(imageUri);
    }

    public static File saveBitmap(String filename, Bitmap bitmap, Bitmap.CompressFormat format, int destination) {
        return imageManager.saveBitmap(filename, bitmap, format, destination);
    }

    public static File saveBitmap(String filename, Bitmap bitmap, Bitmap.CompressFormat format, int destination, int quality) {
        return imageManager.saveBitmap(filename, bitmap, format, destination, quality);
    }

    public static Bitmap cropCenter(Bitmap source) {
        return imageManager.cropCenter(source);
    }

    public static Bitmap cropCircle(Bitmap source) {
        return imageManager.cropCircle(source);
    }

    public static InsetDrawable insetToSize(Drawable drawable, int totalWidth, int totalHeight) {
        return imageManager.insetToSize(drawable, totalWidth, totalHeight);
    }

    public static LayerDrawable createBorderDrawable(int sizeId, int insetSizeId, int topColor, int bottomColor) {
        return imageManager.createBorderDrawable(sizeId, insetSizeId, topColor, bottomColor);
    }
    public static class Storage {
        private Context context;

        public Storage(Context context) {
            this.context = context;
        }

        /**
         * Converts a default cover image url to its "/bcover" variant if needed.
         *
         * @param imageUrl Original image url.
         * @return The converted url, or the original url if it is not a cover url.
         */
        public String getHighResCoverUrl(String imageUrl) {
            // Only URLs matching the cover pattern change. Every "/cover" in them becomes
            // "/bcover", for example ".../cover/123.jpg" becomes ".../bcover/123.jpg". Null or
            // empty input is returned as is.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.matches(".*(a|t|em).storyapp\\.example/cover/.*")) {
                imageUrl = imageUrl.replace("/cover", "/bcover");
            }
            return imageUrl;
        }

        /**
         * Returns a folder File for the specified parentDir
         *
         * @param parentDir specific folder enumerator (e.g 1 or 2)
         * @param fileName  the filename to be searched for
         * @return the file with the specified name within the specified folder, could be null if the filename provided is empty.
         */
        public File getImageFile(int parentDir, String fileName) {
            // SHARE and EXTERNAL names are used as given. Other directories pass the name through
            // UiHelper.md5Hex, and a null result means no file.
            if (parentDir != ImageManager.ImageDir.SHARE && parentDir != ImageManager.ImageDir.EXTERNAL) {
                fileName = UiHelper.md5Hex(fileName);
                if (fileName == null) {
                    return null;
                }
            }

            File parent = null;
            switch (parentDir) {
                case ImageManager.ImageDir.PERMANENT:
                    parent = getPermanentImageDirectory();
                    break;

                case ImageManager.ImageDir.EXTERNAL:
                    parent = getExternalImageDirectory();
                    break;

                case ImageManager.ImageDir.SHARE:
                    parent = getSharedImageDirectory();
                    break;
            }

            // An unknown directory value, or an unavailable external directory, leaves parent
            // null. Callers such as saveBitmap then return null.
            if (parent == null) {
                return null;
            }

            return new File(parent, fileName);
        }

        /**
         * Returns the file system path to the given Uri on the device
         *
         * @param imageUri The Uri of the image you want to load
         * @return The file path to the image (could be null if no file path is found)
         */
        public String getFilePath(Uri imageUri) {
            // This query only checks whether a provider answers for the Uri. When none does, the
            // Uri's own path is returned, as with file Uris.
            final Cursor cursor = context.getContentResolver().query(imageUri, null, null, null, null);

            if (cursor == null) {
                return imageUri.getPath();
            } else {
                CursorHelper.closeQuietly(cursor);
            }

            String imagePath;
            Cursor imageCursor = null;
            try {
                // A document id has the form "type:id", and the part after the first colon is
                // looked up as the MediaStore _ID. For example, "image:42" is queried with _ID =
                // "42".
                if (DocumentsContract.isDocumentUri(AppState.getContext(), imageUri)) {
                    final String docId = DocumentsContract.getDocumentId(imageUri);
                    if (docId.contains(":")) {
                        final String imageId = docId.split(":")[1];

                        imageCursor = context
                                .getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{imageId}, null);

                        if (CursorHelper.moveToFirstIfNotEmpty(imageCursor)) {
                            imagePath = CursorHelper.getStringByName(imageCursor, MediaStore.Images.Media.DATA, null);
                            if (imagePath != null) {
                                return imagePath;
                            }
                        }
                    }
                }

                // The cursor from the document lookup is closed before the variable is reused. The
                // finally block only closes whichever cursor the variable holds last.
                CursorHelper.closeQuietly(imageCursor);

                try {
                    imageCursor = context
                            .getContentResolver()
                            .query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                } catch (IllegalArgumentException iae) {
                    Logger.warn(logTag, "getFilePath", LogCategory.OTHER, "Not able to get file path for " + imageUri);
                    return null;
                }

                if (CursorHelper.moveToFirstIfNotEmpty(imageCursor)) {
                    return CursorHelper.getStringByName(imageCursor, MediaStore.Images.Media.DATA, null);
                } else {
                    return null;
                }
            } finally {
                CursorHelper.closeQuietly(imageCursor);
            }
        }

        public File saveBitmap(String filename, Bitmap bitmapToSave, Bitmap.CompressFormat format, int destination) {
            // Default JPEG/WEBP quality when the caller gives none. PNG ignores it.
            return saveBitmap(filename, bitmapToSave, format, destination, 80);
        }

        public File saveBitmap(String filename, Bitmap bitmapToSave, Bitmap.CompressFormat format, int destination, int quality) {
            File toSave = getImageFile(destination, filename);
            if (toSave == null) {
                return null;
            }

            if (!writeBitmap(toSave, bitmapToSave, format, quality)) {
                return null;
            }

            // Only EXTERNAL files are handed to the media scanner, so they show up to other apps.
            // The private directories are never scanned.
            if (destination == ImageDir.EXTERNAL) {
                MediaScannerConnection.scanFile(context, new String[]{toSave.getAbsolutePath()}, null, new ScanCompletedListener(this));
            }

            return toSave;
        }

        private boolean writeBitmap(File toSave, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
            // Clamp quality to 0..100
            if (quality < 0) {
                quality = 0;
            } else if (quality > 100) {
                quality = 100;
            }

            // Any existing file with this name is removed first, so a save always replaces it.
            if (toSave.exists()) {
                toSave.delete();
            }

            try (FileOutputStream out = new FileOutputStream(toSave)) {
                bitmap.compress(format, quality, out);
                out.close();

                Logger.info(logTag, LogCategory.OTHER, "saveBitmapToDevice: Saved to " + toSave);
                return true;
            } catch (MalformedURLException e) {
                Logger.info(logTag, LogCategory.OTHER, "saveBitmapToDevice: MalformedURLException", e, false);
                return false;
            } catch (IOException e) {
                Logger.info(logTag, LogCategory.OTHER, "saveBitmapToDevice: IOException", e, false);
                return false;
            } catch (OutOfMemoryError e) {
                Logger.info(logTag, LogCategory.OTHER, "saveBitmapToDevice: OutOfMemoryError", e, false);
                AppState.getInstance().getMemoryManager().freeMemory();
                return false;
            } catch (NullPointerException e) {
                Logger.info(logTag, LogCategory.OTHER, "saveBitmapToDevice: NullPointerException", e, false);
                return false;
            }
        }

        /**
         * Returns the protected image directory
         */
        public File getPermanentImageDirectory() {
            // getDir creates the directory if needed. It lives in app-private storage.
            return AppState.getContext().getDir("img_perm", Context.MODE_PRIVATE);
        }

        /**
         * Returns the image directory for images that will be shared
         *
         * @return The File pointing to the directory
         */
        public File getSharedImageDirectory() {
            return new File(context.getFilesDir().getAbsolutePath(), "img_share");
        }

        /**
         * Crops the passed picture to a square format. The center of the image will be used
         * as the center of the new bitmap
         *
         * @param source The picture in Bitmap format that you want to crop (The passed
         *               Bitmap will not be modified)
         * @return The cropped picture in Bitmap format or null in case an exception occured
         * (e.g. OutOfMemoryError)
         */
        public Bitmap cropCenter(Bitmap source) {
            // A null source gives null. Only OutOfMemoryError is caught. The result may share
            // pixels with the source when it is already square.
            if (source != null) {
                try {
                    if (source.getWidth() >= source.getHeight()) {

                        // With integer halves the square always fits. For example, 400x300 gives x
                        // offset 200 - 150 = 50 and a 300x300 square. 5x2 gives offset 1, and 1 +
                        // 2 <= 5.
                        Bitmap result = Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0,
                                source.getHeight(), source.getHeight()
                        );

                        return result;
                    } else {

                        Bitmap result = Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2,
                                source.getWidth(), source.getWidth()
                        );

                        return result;
                    }
                } catch (OutOfMemoryError e) {
                    Logger.info(logTag, "cropCenter", LogCategory.OTHER, "OOM while cropping", e, false);
                    AppState.getInstance().getMemoryManager().freeMemory();
                }
            }
            return null;
        }

        /**
         * Crops the passed picture with a circular shape. The center of the image will be used
         * as the center of the new bitmap
         *
         * @param source The picture in Bitmap format that you want to crop (The passed
         *               Bitmap will not be modified)
         * @return The cropped picture in Bitmap format or null in case an exception occured
         */
        public Bitmap cropCircle(Bitmap source) {
            Bitmap squareCropped = cropCenter(source);
            if (squareCropped == null) {
                return null;
            }
            try {
                // ARGB_8888 is needed so the corners outside the circle can stay fully
                // transparent.
                Bitmap output = Bitmap.createBitmap(
                        squareCropped.getWidth(),
                        squareCropped.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(output);
                final int color = 0xff424242;
                final Paint paint = new Paint();

                final Rect rect = new Rect(0, 0,
                        squareCropped.getWidth(), squareCropped.getHeight());

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawCircle(squareCropped.getWidth() / 2f, squareCropped.getHeight() / 2f,
                        squareCropped.getWidth() / 2f, paint);
                // SRC_IN keeps each source pixel only where the circle drawn just before is
                // opaque, and takes its alpha from the circle. The circle must be drawn before
                // this mode is set. Its colour never shows; only its alpha matters.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(squareCropped, rect, rect, paint);
                return output;
            } catch (OutOfMemoryError e) {
                Logger.info(logTag, "cropCircle", LogCategory.OTHER, "OOM while cropping", e, false);
                AppState.getInstance().getMemoryManager().freeMemory();
                return null;
            }
        }

        /**
         * Gets the folder path on the device dedicated for images. If the folder doesn't exist,
         * it will try to create it.
         *
         * @return A File to the target folder of the Android system or null if unavailable
         */
        public File getExternalImageDirectory() {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Logger.error(logTag, LogCategory.OTHER, " getExternalImageDirectory(): External storage unavailable.");
                return null;
            }

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            File dir = new File(path, "StoryApp");

            // mkdir creates only the last folder, so the parent Pictures directory must already
            // exist. If it can't be created, the app's external cache is tried instead.
            if (!dir.exists() && !dir.mkdir()) {  // Create folder if not available or found
                Logger.warn(logTag, LogCategory.OTHER, "Could not create StoryApp external image directory. Trying with external cache.");

                // Try with the private external cache
                File parent = context.getExternalCacheDir();
                if (parent == null) {
                    Logger.error(logTag, LogCategory.OTHER, "Could not retrieve external cache.");
                    return null;
                }

                dir = new File(parent, Environment.DIRECTORY_PICTURES);

                // If both locations fail, null is returned. EXTERNAL saves then fail without
                // writing anything.
                if (!dir.exists() && !dir.mkdir()) {  // Create folder if not available or found
                    Logger.error(logTag, LogCategory.OTHER, "Could not create an image directory in external cache.");
                    return null;
                }
            }

            return dir;
        }

        /**
         * Insets a drawable to match a desired size, centering it instead of stretching it.
         *
         * @param drawable    the drawable to change.
         * @param totalWidth  the desired total size of the drawable.
         * @param totalHeight the desired total size of the drawable.
         * @return the inset drawable with the new size.
         */
        public InsetDrawable insetToSize(Drawable drawable, int totalWidth, int totalHeight) {
            int insetH = 0;
            int insetV = 0;

            // Drawables with no intrinsic size, such as colours, get zero insets and fill the
            // whole area.
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                // The drawable is centred at its intrinsic size rather than stretched. For
                // example, 24x24 into 48x40 gives insets of 12 and 8. A drawable larger than the
                // target gives negative insets.
                insetH = (int) ((totalWidth - drawable.getIntrinsicWidth()) / 2.0);
                insetV = (int) ((totalHeight - drawable.getIntrinsicHeight()) / 2.0);
            }

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            InsetDrawable inset = new InsetDrawable(drawable, insetH, insetV, insetH, insetV);
            inset.setBounds(0, 0, totalWidth, totalHeight);
            return inset;
        }

        /**
         * Creates a border drawble with parameterized color and size
         *
         * @param sizeId       Resource id of a dimen resource
         * @param insetSizeId  Resource id of a dimen resource
         * @param topColor     Resource id of a colour resource
         * @param bottomColor  Resource id of a colour resource
         * @return The drawable in LayerDrawable format
         */
        public LayerDrawable createBorderDrawable(int sizeId, int insetSizeId, int topColor, int bottomColor) {
            int inset = context.getResources().getDimensionPixelSize(insetSizeId);
            int size = context.getResources().getDimensionPixelSize(sizeId);
            // RoundRectShape takes an x and y radius for each of the four corners, hence eight
            // equal values.
            float[] corners = new float[]{size, size, size, size, size, size, size, size};

            ShapeDrawable cover =
                    new ShapeDrawable(new RoundRectShape(corners, null, null));
            cover.getPaint().setColor(context.getResources().getColor(topColor));
            ShapeDrawable border =
                    new ShapeDrawable(new RoundRectShape(corners, null, null));
            border.getPaint().setColor(context.getResources().getColor(bottomColor));
            Drawable[] layers = new Drawable[2];
            layers[0] = border;
            layers[1] = cover;
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // The border layer fills the full bounds. The cover sits on top, inset on every side,
            // so the border shows as a ring `inset` pixels wide. Both layers use the same corner
            // radius.
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1,
                    inset,
                    inset,
                    inset,
                    inset);
            return layerDrawable;
        }
    }

}
