/*
 * Handles the two buttons of the CAPTCHA dialog. Positive passes the typed answer and the
 * captcha's image token to the listener, or shows an error snackbar when the answer is empty.
 * Negative closes the dialog.
 */
package wp.wattpad.authenticate.ui;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.authenticate.captcha.RecaptchaHelper.CaptchaCallback;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class CaptchaDialogButtonCallback extends MaterialDialog.ButtonCallback {

    final CaptchaDialog owner;

    final CaptchaCallback listener;

    CaptchaDialogButtonCallback(CaptchaDialog owner, CaptchaCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String userAnswer = owner.answerField.getText().toString();

        if (!TextUtils.isEmpty(userAnswer)) {
            // The token pairs the answer with the image the user saw; it is whatever the captcha
            // object stored on its last fetch.
            listener.onCaptchaReceived(userAnswer, owner.captcha.getImageToken());
        } else {
            // An empty answer never reaches the listener, so the dialog stays open for another
            // try.
            SnackbarUtils.showSnackbar(owner.rootView, owner.getContext().getString(R.string.captcha_invalid_answer));
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        owner.dismissDialog();
    }
}
