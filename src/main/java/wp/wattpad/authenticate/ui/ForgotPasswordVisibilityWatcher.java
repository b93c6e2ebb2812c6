package wp.wattpad.authenticate.ui;

import android.widget.TextView;

import wp.wattpad.util.SimpleTextWatcher;

public final class ForgotPasswordVisibilityWatcher extends SimpleTextWatcher {

    final AuthenticationView authenticationView;

    ForgotPasswordVisibilityWatcher(AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        int visibility = 8;
        // In login mode the view shows whenever the text is empty. Otherwise it also needs the
        // password to be hidden.
        if (AuthenticationView.isLoginMode(authenticationView)) {
            if (s.length() == 0) {
                visibility = 0;
            }
        } else if (s.length() == 0 && !AuthenticationView.isPasswordVisible(authenticationView)) {
            visibility = 0;
        }

        TextView authentication_view_password_show_forgot = (TextView) authenticationView.findCachedViewById(wp.wpbeta.R.id.authentication_view_password_show_forgot);

        authentication_view_password_show_forgot.setVisibility(visibility);
    }
}
