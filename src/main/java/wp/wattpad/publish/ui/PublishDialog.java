/*
 * Builds a confirmation AlertDialog whose title and wording come from string resources, with the
 * publishable's title in the message. The positive button hands the same publishable to the
 * PublishAction, and the negative button only closes the dialog.
 */
package wp.wattpad.publish.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.publish.actions.PublishAction;
import wp.wattpad.publish.models.Publishable;
import wp.wpbeta.R;

/**
 * Asks the writer to confirm publishing; the action runs on confirm.
 */
public class PublishDialog extends AlertDialog {

    public enum Source {
        SOURCE_THIRD
    }

    public PublishDialog(Activity activity, final Publishable publishable, final PublishAction action, Source source) {
        super(activity);
        setTitle(R.string.publish_dialog_title);
        setMessage(activity.getString(R.string.publish_dialog_message, publishable.getTitle()));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.publish_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.onPublish(publishable);
            }
        });
        // A null listener leaves the button to its default of dismissing the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
