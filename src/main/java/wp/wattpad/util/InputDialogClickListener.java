/*
 * Handles the confirm click of an input dialog configured by an InputDialogs.Builder. It trims the
 * typed text and checks it against the builder's rules: empty, equal to initialText, or blocked by
 * the content filter. If a check fails, the dialog stays open and may show a snackbar. Otherwise
 * the text goes to the builder's inputListener, the dialog is dismissed and the keyboard is
 * hidden.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import wp.wattpad.AppState;

class InputDialogClickListener
    implements View.OnClickListener
{

    final InputDialogs.Builder owner;
    final EditText input;
    final com.afollestad.materialdialogs.description dialog;

    InputDialogClickListener(InputDialogs.Builder owner, EditText input, com.afollestad.materialdialogs.description dialog)
    {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // With no inputListener the click does nothing and the dialog stays open.
        if (owner.inputListener != null && input.getText().toString() != null)
        {
            // The listener gets the trimmed text only after validation accepts it, so it is not
            // called when the dialog stays open.
            String s = input.getText().toString().trim();
            boolean empty = TextUtils.isEmpty(s);
            // The comparison uses the trimmed text, so initialText abc and typed " abc " count as
            // unchanged.
            boolean unchanged = owner.initialText != null && owner.initialText.equals(s);
            // The content filter is consulted only when checkContent is set.
            boolean blocked = owner.checkContent && AppState.getAppComponent().contentFilter().isBlocked(s);
            // Either flag turns all three checks off, so even empty text is passed to the
            // listener.
            if (!owner.validationDisabled && !owner.acceptAnyInput && (empty || unchanged || blocked))
            {
                // keep the dialog open and tell the user why
                if (empty && owner.emptyMessage != null)
                {
                    // Only the first failing check gets a message, in the order empty, unchanged,
                    // blocked; if that message is null, nothing is shown but the dialog still
                    // stays open.
                    SnackbarUtils.showSnackbar(dialog.e(), owner.emptyMessage);
                } else if (unchanged && owner.unchangedMessage != null)
                {
                    SnackbarUtils.showSnackbar(dialog.e(), owner.unchangedMessage);
                } else if (blocked && owner.blockedMessage != null)
                {
                    SnackbarUtils.showSnackbar(dialog.e(), owner.blockedMessage);
                }
            } else
            {
                owner.inputListener.onInput(s);
                dialog.dismiss();
                // toggleKeyboard flips the keyboard's state, so it is called only after the
                // keyboard is confirmed visible.
                if (owner.context instanceof Activity && KeyboardUtils.isKeyboardVisible((Activity) owner.context))
                {
                    KeyboardUtils.toggleKeyboard((Context) owner.context);
                }
            }
        }
    }
}
