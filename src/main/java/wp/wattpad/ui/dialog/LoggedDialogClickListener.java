/*
 * Wraps dialog button clicks: it logs which button was pressed under the given tag, then passes
 * the same arguments on to the subclass's onButtonClicked.
 */
package wp.wattpad.ui.dialog;

import android.content.DialogInterface;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * A click listener for {@link android.app.Dialog}s that logs the button that was clicked.
 */
public abstract class LoggedDialogClickListener implements DialogInterface.OnClickListener {

    private String logTag;

    public LoggedDialogClickListener(String logTag) {
        super();

        this.logTag = logTag;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        // This default covers every id other than the negative or positive button. The neutral
        // button and any other id are all logged as the neutral button.
        String buttonName = "NEUTRAL BUTTON";

        switch(buttonId) {
            case DialogInterface.BUTTON_NEGATIVE:
                buttonName = "NEGATIVE BUTTON";
                break;
            case DialogInterface.BUTTON_POSITIVE:
                buttonName = "POSITIVE BUTTON";
                break;
        }

        Logger.info(logTag, LogCategory.USER_INTERACTION, "User clicked on " + buttonName +
                        " on dialog");

        // Runs after logging, so the log entry is written before the subclass handler does
        // anything.
        onButtonClicked(dialogInterface, buttonId);
    }

    public abstract void onButtonClicked(DialogInterface dialogInterface, int buttonId);
}
