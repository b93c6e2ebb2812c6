/*
 * Builds a MaterialDialog around an inflated captcha layout and hands its button callback both
 * this dialog and the caller's listener. Each show clears the answer and starts the image fetch on
 * a background thread. autoDismiss is off, so a button press leaves the dialog open until dismiss
 * or dismissDialog closes it.
 */
package wp.wattpad.authenticate.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.authenticate.captcha.RecaptchaHelper;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Asks the user to read a CAPTCHA image. Each show fetches a new image; a non-empty answer goes to
 * the callback with the image's token.
 */
public class CaptchaDialog {
    static final String LOG_TAG = "CaptchaDialog";

    /**
     * One helper is made per dialog, so every fetch this dialog starts goes through the same
     * instance.
     */
    final RecaptchaHelper captcha = new RecaptchaHelper();
    final View rootView;
    final EditText answerField;
    final ImageView captchaImage;
    private final MaterialDialog dialog;

    public CaptchaDialog(Activity activity, RecaptchaHelper.CaptchaCallback listener) {
        // Inflated with no parent. The dialog's custom view holds it, and the false passed to
        // customView means no scroll wrapper is added.
        rootView = LayoutInflater.from(activity).inflate(R.layout.captcha_dialog, null);
        answerField = rootView.findViewById(R.id.captcha_answer);
        captchaImage = rootView.findViewById(R.id.captcha_image);
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.captcha_title)
                .customView(rootView, false)
                .positiveText(R.string.captcha_submit)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .callback(new CaptchaDialogButtonCallback(this, listener))
                .build();
    }

    Context getContext() {
        return dialog.getContext();
    }

    public void show() {
        // Cleared before showing, so a reopened dialog never shows the last answer.
        answerField.setText(null);
        dialog.show();
        // The fetch starts after the dialog is on screen, and the runnable is given this dialog so
        // it can reach the image view.
        ThreadUtils.execute(new FetchCaptchaImageRunnable(this));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A package-level path to dismiss that has the same effect.
     */
    void dismissDialog() {
        dismiss();
    }
}
