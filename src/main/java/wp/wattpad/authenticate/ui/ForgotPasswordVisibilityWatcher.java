/*
 * On each change to the watched text, decides whether the forgot/show view beside the password
 * field is shown. In login mode it shows only while the text is empty. Otherwise it shows only
 * while the text is empty and the password is not visible.
 */
package wp.wattpad.authenticate.ui;

import android.view.View;
import android.widget.TextView;

import wp.wattpad.util.SimpleTextWatcher;

public final class ForgotPasswordVisibilityWatcher extends SimpleTextWatcher {

    final AuthenticationView authenticationView;

    ForgotPasswordVisibilityWatcher(AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every case not matched below hides the view, so any typed text hides it.
        int visibility = View.GONE;
        if (AuthenticationView.isLoginMode(authenticationView)) {
            if (s.length() == 0) {
                visibility = View.VISIBLE;
            }
        } else if (s.length() == 0 && !AuthenticationView.isPasswordVisible(authenticationView)) {
            visibility = View.VISIBLE;
        }

        // The view is looked up again on each change through the view's cache.
        TextView authentication_view_password_show_forgot = (TextView) authenticationView.findCachedViewById(wp.wpbeta.R.id.authentication_view_password_show_forgot);

        authentication_view_password_show_forgot.setVisibility(visibility);
    }
}
