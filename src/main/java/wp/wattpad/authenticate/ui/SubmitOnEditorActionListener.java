/*
 * Submits the authentication view from the keyboard's editor action. Shift + Enter is the only
 * case that does not submit. Every path returns true, so the event is always reported as handled.
 */
package wp.wattpad.authenticate.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class SubmitOnEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    final AuthenticationView authenticationView;

    SubmitOnEditorActionListener(AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event means the action came from the keyboard's action button rather than an
        // Enter key, so it submits at once.
        if (event == null) {
            AuthenticationView authenticationView = this.authenticationView;
            AuthenticationView.submit(authenticationView, (View) v);
            return true;
        }

        if (event.isShiftPressed()) {
            // Shift + Enter is consumed without submitting.
            return true;
        }

        // Any other key event, which means Enter without Shift, submits.
        AuthenticationView authenticationView2 = this.authenticationView;
        AuthenticationView.submit(authenticationView2, (View) v);
        return true;

    }
}
