/*
 * Checks the website entered in the dialog when the positive button is pressed. Blank input clears
 * the website, a valid changed URL is passed on, and an invalid one shows an error and keeps the
 * dialog open.
 */
package wp.wattpad.create.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

class WebsiteSaveClickListener implements View.OnClickListener {
    final WebsiteDialog dialog;
    final EditText input;
    final String currentWebsite;

    @Override
    public void onClick(View view) {
        // Trimming first means input of only spaces counts as empty and clears the website.
        String url = input.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(url)) {
            // Without a listener the dialog stays open, in both the clear case and the change
            // case.
            if (dialog.getListener() == null) return;
            dialog.getListener().onClear();
            dialog.dismiss();
        } else if (UiHelper.isValidUrl(url)) {
            // The check uses the trimmed text, so re-entering the stored URL with extra spaces
            // just closes the dialog without a callback.
            if (url.equals(currentWebsite)) {
                dialog.dismiss();
            } else {
                if (dialog.getListener() == null) return;
                dialog.getListener().onWebsiteChanged(url);
                dialog.dismiss();
            }
        } else {
            input.setError(dialog.getString(R.string.invalid_website_url));
        }
    }

    WebsiteSaveClickListener(WebsiteDialog dialog, EditText inputView, String currentWebsite) {
        this.dialog = dialog;
        input = inputView;
        this.currentWebsite = currentWebsite;
    }
}
