package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wpbeta.R;

/**
 * Dialog which prompts the user to enter their website url.
 */
public class WebsiteDialog extends ListenerDialogFragment<WebsiteDialog.OnWebsiteChangedListener> {

    /**
     * Website url changed callback.
     */
    public interface OnWebsiteChangedListener {
        /**
         * Callback invoked when the user changes their website url.
         *
         * @param newWebsiteUrl The website url to save.
         */
        void onWebsiteChanged(String newWebsiteUrl);

        /**
         * Callback invoked when the user clears their website url.
         */
        void onClear();
    }

    /**
     * Factory initializer for adding a website url.
     */
    public static DialogFragment newInstance(String currentWebsite) {
        // currentWebsite may be null. The same key is read back in onCreateDialog.
        DialogFragment f = new WebsiteDialog();

        Bundle args = new Bundle();
        args.putString("arg_user_website", currentWebsite);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog dialog;
        final EditText inputView;
        String currentWebsite = getArguments().getString("arg_user_website");
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.website)
                .input("", currentWebsite, new WebsiteInputCallback(this))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .build();

        inputView = dialog.getInputEditText();

        // The hint, IME action, focus and save handling are set up only when the dialog has an
        // input view.
        if (inputView != null) {
            inputView.setHint(R.string.website_hint);

            inputView.setSingleLine(true);
            inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputView.setOnEditorActionListener(new WebsiteEditorActionListener(this, dialog));

            // Posted rather than run now, so it runs on a later pass of the UI thread's queue.
            inputView.post(new WebsiteInputFocusRunnable(this, inputView));

            // The positive button's click is handled by WebsiteSaveClickListener. That listener
            // decides whether the dialog closes, so invalid input can keep it open.
            dialog.getActionButton(DialogAction.POSITIVE)
                    .setOnClickListener(new WebsiteSaveClickListener(this, inputView, currentWebsite));
        }

        return dialog;
    }
}
