/*
 * Asks the owner's captcha for a fresh image URL and hands a usable URL to
 * ShowCaptchaImageRunnable through ThreadUtils.runOnUiThread. A failed fetch instead shows a
 * loading-error snackbar on the dialog's root view.
 */
package wp.wattpad.authenticate.ui;

import android.text.TextUtils;

import java.io.IOException;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class FetchCaptchaImageRunnable implements Runnable {

    final CaptchaDialog owner;

    FetchCaptchaImageRunnable(CaptchaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Starts as null so an IOException leaves nothing to show.
        String imageUrl = null;

        try {
            imageUrl = owner.captcha.fetchImageUrl();
        } catch (IOException ex) {
            Logger.error(CaptchaDialog.LOG_TAG, LogCategory.NETWORK,
                    "Failed to retrieve new CAPTCHA image url.");
        }

        // A null or empty URL and an IOException from the fetch both end in the same error
        // snackbar.
        if (!TextUtils.isEmpty(imageUrl)) {
            ThreadUtils.runOnUiThread(new ShowCaptchaImageRunnable(this, imageUrl));
        } else {
            SnackbarUtils.showSnackbar(owner.rootView,
                    owner.getContext().getString(R.string.captcha_error_loading));
        }
    }
}
