package wp.wattpad.profile.models.viewHolder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches an image of the description in the background and shows it in its placeholder.
 */
class ImageLoadTask implements Runnable {
    final DescriptionImageGetter getter;
    final String source;
    final DescriptionViewHolder.PlaceholderDrawable drawable;

    ImageLoadTask(DescriptionImageGetter getter, String source, DescriptionViewHolder.PlaceholderDrawable drawable) {
        this.getter = getter;
        this.source = source;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageLoader.forContext(getter.viewHolder.context).url(source).loadBitmap(getter.width, getter.height);
        if (bitmap == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            drawable.background = new BitmapDrawable(getter.viewHolder.context.getResources(), bitmap);
            drawable.background.setBounds(0, 0, getter.width, getter.height);
            // The text is laid out again so the span draws the image.
            getter.viewHolder.description.setText(getter.viewHolder.description.getText());
        });
    }
}
