/*
 * Loads the image at imageUrl through ImageLoader into the captchaImage view, which belongs to the
 * owner of the FetchCaptchaImageRunnable that made this runnable.
 */
package wp.wattpad.authenticate.ui;

import wp.wattpad.util.image.ImageLoader;

/**
 * Shows a fetched CAPTCHA image in its dialog.
 */
class ShowCaptchaImageRunnable implements Runnable {
    final FetchCaptchaImageRunnable owner;
    final String imageUrl;

    ShowCaptchaImageRunnable(FetchCaptchaImageRunnable owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        ImageLoader.forView(owner.owner.captchaImage).url(imageUrl).load();
    }
}
