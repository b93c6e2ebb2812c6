/*
 * Inflates the authentication layout into this frame and wires each button and field to the
 * Listener, which does the real work. The form has two modes that share the same views. showLogIn
 * and showSignUp relabel those views and hide or show the email and birthday fields, and loginMode
 * then decides what submit sends and what the password link does. The first switch to sign-up mode
 * also builds checkers for the email, username and password fields, and these are switched off
 * when the view leaves the window.
 */
package wp.wattpad.authenticate.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import wp.wattpad.util.KeyboardUtils;
import wp.wpbeta.R;

/**
 * The log-in and sign-up form: social sign-in buttons, the native form (email, username,
 * password, birthday), a progress overlay, and a switch to the other mode. User actions go to the
 * {@link Listener}.
 */
public class AuthenticationView extends FrameLayout {

    public interface Listener {
        void onFacebookAuthenticationRequested();

        void onGoogleAuthenticationRequested();

        void onNativeAuthenticationRequested(String email, String username, String password, String birthday);

        void onToggleModeRequested();

        void onForgotPasswordRequested();

        void onHintRequested();

        void onBirthdayFieldClicked();
    }

    /**
     * May be null. Every handler below checks it first, so actions taken before setListener are
     * dropped.
     */
    private Listener listener;
    /**
     * Starts true, so until a show method runs, submit leaves out the email and birthday.
     */
    private boolean loginMode = true;
    /**
     * Flipped only by the password link while in sign-up mode, and read from outside through
     * isPasswordVisible.
     */
    private boolean passwordVisible;
    /**
     * Stays null until the first showSignUp, then holds the same three validators from then on.
     */
    private FormFieldValidator[] validators;

    public AuthenticationView(Context context) {
        super(context);
        // Attaches the layout to this frame, so the lookups that follow find its children.
        LayoutInflater.from(context).inflate(R.layout.authentication_view, this, true);

        findCachedViewById(R.id.authentication_view_facebook_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFacebookAuthenticationRequested();
            }
        });
        findCachedViewById(R.id.authentication_view_google_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoogleAuthenticationRequested();
            }
        });
        // The native button goes through the static submit, which hides the keyboard even when no
        // listener is set.
        findCachedViewById(R.id.authentication_view_native_auth_button).setOnClickListener(v -> submit(this, v));
        findCachedViewById(R.id.authentication_view_switch_native_auth_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onToggleModeRequested();
            }
        });
        // Which action this link takes depends on loginMode at the moment of the click, not when
        // the handler was set.
        findCachedViewById(R.id.authentication_view_password_show_forgot).setOnClickListener(v -> onShowForgotClicked());
        // A tap on the birthday field only notifies the listener; this class never writes the
        // field's text.
        getDobField().setOnClickListener(v -> {
            if (listener != null) {
                listener.onBirthdayFieldClicked();
            }
        });
        // The hint request fires only when the email field gains focus while in sign-up mode.
        getEmailFieldText().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !loginMode && listener != null) {
                listener.onHintRequested();
            }
        });
        // Edits to the password go to the watcher, and the keyboard's action key goes to the
        // submit listener; both are given this view.
        EditText password = (EditText) findCachedViewById(R.id.authentication_view_password);
        password.addTextChangedListener(new ForgotPasswordVisibilityWatcher(this));
        password.setOnEditorActionListener(new SubmitOnEditorActionListener(this));
    }

    /**
     * Nothing is cached here: each call is a fresh findViewById on this frame's tree.
     */
    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showLogIn() {
        // The flag changes first. The lines after it only relabel the shared views and hide the
        // sign-up fields, so any text the user already typed stays.
        loginMode = true;
        ((TextView) findCachedViewById(R.id.authentication_view_cta)).setText(R.string.log_in);
        ((TextView) findCachedViewById(R.id.authentication_view_native_auth_button)).setText(R.string.log_in);
        ((TextView) findCachedViewById(R.id.authentication_view_switch_native_auth_button)).setText(R.string.switch_to_sign_up);
        ((TextView) findCachedViewById(R.id.authentication_view_password_show_forgot)).setText(R.string.forgot_password);
        ((TextView) findCachedViewById(R.id.authentication_view_username)).setHint(R.string.username_or_email_hint);
        getEmailFieldText().setVisibility(GONE);
        getDobField().setVisibility(GONE);
    }

    public void showSignUp() {
        loginMode = false;
        ((TextView) findCachedViewById(R.id.authentication_view_cta)).setText(R.string.sign_up);
        ((TextView) findCachedViewById(R.id.authentication_view_native_auth_button)).setText(R.string.sign_up);
        ((TextView) findCachedViewById(R.id.authentication_view_switch_native_auth_button)).setText(R.string.switch_to_log_in);
        ((TextView) findCachedViewById(R.id.authentication_view_password_show_forgot)).setText(R.string.show_password);
        ((TextView) findCachedViewById(R.id.authentication_view_username)).setHint(R.string.username_hint);
        // Showing the fields again reveals whatever they held before the switch to log-in mode.
        getEmailFieldText().setVisibility(VISIBLE);
        getDobField().setVisibility(VISIBLE);
        // Built only on the first switch to sign-up. Going log-in, sign-up, log-in, sign-up reuses
        // the same three validators instead of attaching new ones.
        if (validators == null) {
            validators = new FormFieldValidator[] {
                    validator(R.id.authentication_view_email, R.id.authentication_view_email_state, FormFieldValidator.FieldType.EMAIL),
                    validator(R.id.authentication_view_username, R.id.authentication_view_username_state, FormFieldValidator.FieldType.USERNAME),
                    validator(R.id.authentication_view_password, R.id.authentication_view_password_state, FormFieldValidator.FieldType.PASSWORD)};
        }
    }

    /**
     * Checks the field with the server as the user types (sign-up mode only).
     */
    private FormFieldValidator validator(int fieldId, int iconId, FormFieldValidator.FieldType type) {
        // Pairs a text field with the icon that shows its state. The field type selects which
        // check is applied.
        return new FormFieldValidator((EditText) findCachedViewById(fieldId), (ImageView) findCachedViewById(iconId), type);
    }

    /**
     * Leaves only the native form, without the social sign-in buttons.
     */
    public void showNativeAuthentication() {
        findCachedViewById(R.id.authentication_view_social_buttons).setVisibility(GONE);
    }

    /**
     * Dims the form and shows the progress bar, with the description below it when one is given.
     */
    public void showProgress(String description) {
        // Nothing in this class hides the overlay or the progress bar again once they are shown.
        findCachedViewById(R.id.authentication_screen_dim_overlay).setVisibility(VISIBLE);
        findCachedViewById(R.id.authentication_screen_progress_bar).setVisibility(VISIBLE);
        TextView label = (TextView) findCachedViewById(R.id.authentication_screen_progress_label);
        label.setText(description);
        // A null or empty description still shows the bar but hides the label, so
        // showProgress(null) dims the form with a bare spinner.
        label.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    public EditText getEmailFieldText() {
        return (EditText) findCachedViewById(R.id.authentication_view_email);
    }

    public EditText getDobField() {
        return (EditText) findCachedViewById(R.id.authentication_view_dob);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), this);
    }

    /**
     * Stops the sign-up fields' checks and their error messages, as when the form goes away.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // validators is null when sign-up mode was never shown, so there is nothing to stop.
        if (validators != null) {
            for (FormFieldValidator validator : validators) {
                validator.setActive(false);
            }
        }
    }

    /**
     * Takes down a snackbar shown on this screen, if any: its bar is removed from the window,
     * which ends it.
     */
    public void dismissSnackbar() {
        // Searched from the root view, so a snackbar anywhere in this window is found, not only
        // one inside this frame.
        View text = getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The bar is taken to be the text view's grandparent, two levels up. The instanceof check
        // avoids a cast when the parent is not a View.
        View bar = text != null && text.getParent() instanceof View ? (View) text.getParent().getParent() : null;
        // With no snackbar shown the text is null, so bar is null and nothing is removed.
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    /**
     * Static accessors that let other classes read the private mode and visibility flags through a
     * view reference.
     */
    public static boolean isLoginMode(AuthenticationView view) {
        return view.loginMode;
    }

    public static boolean isPasswordVisible(AuthenticationView view) {
        return view.passwordVisible;
    }

    /**
     * Hands the form's fields to the listener. The email and birthday are sent only in sign-up
     * mode.
     */
    public static void submit(AuthenticationView view, View source) {
        // The keyboard is hidden before the listener check, so a tap always closes it.
        view.hideKeyboard();
        if (view.listener == null) {
            return;
        }
        String username = text(view, R.id.authentication_view_username);
        String password = text(view, R.id.authentication_view_password);
        // In log-in mode the email and birthday arrive as null. In sign-up mode an empty field
        // arrives as an empty string instead.
        String email = view.loginMode ? null : text(view, R.id.authentication_view_email);
        String birthday = view.loginMode ? null : text(view, R.id.authentication_view_dob);
        view.listener.onNativeAuthenticationRequested(email, username, password, birthday);
    }

    private static String text(AuthenticationView view, int id) {
        CharSequence text = ((TextView) view.findCachedViewById(id)).getText();
        // Values are trimmed, and null text becomes an empty string; for example, "  ana " is sent
        // as "ana".
        return text != null ? text.toString().trim() : "";
    }

    /**
     * In log-in mode the link asks for a password reset; in sign-up mode it shows the password.
     */
    private void onShowForgotClicked() {
        if (loginMode) {
            if (listener != null) {
                listener.onForgotPasswordRequested();
            }
        } else {
            // Each click flips the flag. TYPE_CLASS_TEXT stays set, and only the variation
            // switches between a visible and a masked password.
            passwordVisible = !passwordVisible;
            EditText password = (EditText) findCachedViewById(R.id.authentication_view_password);
            password.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // The link is hidden while the password is visible and shown while it is masked.
            findCachedViewById(R.id.authentication_view_password_show_forgot).setVisibility(passwordVisible ? GONE : VISIBLE);
        }
    }
}
