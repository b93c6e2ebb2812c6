/*
 * Volley image callback that puts a loaded bitmap into the close button widget's image view. A
 * null bitmap or a load error is only logged and leaves the widget's image as it was.
 */
package com.mopub.mobileads;

import android.graphics.Bitmap;

import com.mopub.common.logging.MoPubLog;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

class VastCloseButtonImageListener implements ImageLoader.ImageListener {

    final VastVideoCloseButtonWidget widget;
    final String imageUrl;

    VastCloseButtonImageListener(VastVideoCloseButtonWidget widget, String imageUrl) {
        this.widget = widget;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        final Bitmap bitmap = response.getBitmap();

        if (bitmap != null) {
            widget.getImageView().setImageBitmap(bitmap);
        } else {
            // The URL is kept only to name the failing image in this log line.
            MoPubLog.d(String.format("%s returned null bitmap", imageUrl));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        MoPubLog.d("Failed to load image.", volleyError);
    }
}
