package wp.wattpad.create.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The website dialog's input callback. The typed address is read and saved by
 * WebsiteSaveClickListener, which handles the positive button itself, so nothing is done here.
 */
class WebsiteInputCallback implements MaterialDialog.InputCallback {
    final WebsiteDialog dialog;

    WebsiteInputCallback(WebsiteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInput(MaterialDialog materialDialog, CharSequence input) {
    }
}
