/*
 * Confirms deleting one of the user's stories by asking them to type their username. newInstance
 * parcels the story with a flag saying whether the deletion comes from removing the last part, and
 * the flag picks which layout is inflated. A story with pending parts gets delete, unpublish and
 * cancel buttons through DeleteOrUnpublishStoryCallback; any other story gets delete and cancel
 * through DeleteStoryCallback. Both callbacks receive the username input and the story.
 * isUsernameConfirmed compares typed text with the logged-in name.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class DeleteStoryDialog extends ListenerDialogFragment<DeleteStoryDialog.Listener> {
    private static final String ARG_DEL_FROM_LAST_PART = "arg_del_from_last_part";

    public static androidx.fragment.app.DialogFragment newInstance(MyStory story, boolean isFromLastPart) {
        DeleteStoryDialog dialog = new DeleteStoryDialog();

        Bundle args = new Bundle();
        args.putParcelable("arg_delete_story", story);
        args.putBoolean(ARG_DEL_FROM_LAST_PART, isFromLastPart);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MyStory story = getArguments().getParcelable("arg_delete_story");
        // getBoolean gives false for a missing key, and that false inflates the full delete-story
        // layout.
        Boolean isFromLastPart = getArguments().getBoolean(ARG_DEL_FROM_LAST_PART);
        View dialogContent;
        if (isFromLastPart) {
            dialogContent = getActivity().getLayoutInflater().inflate(R.layout.delete_last_part_dialog, null);
        } else {
            dialogContent = getActivity().getLayoutInflater().inflate(R.layout.delete_story_dialog, null);
        }
        TextView usernamePrompt = (TextView) dialogContent.findViewById(R.id.username_prompt);
        final EditText usernameInput = (EditText) dialogContent.findViewById(R.id.username);

        usernamePrompt.setTypeface(Fonts.SECONDARY);

        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.delete_story_confirmation_title)
                .customView(dialogContent, true);

        // The pending-part count alone decides the button set. For example, 2 pending parts add an
        // unpublish button, while 0 leaves only delete and cancel.
        int pendingParts = MyStoryUtils.countPendingParts(story);
        if (pendingParts > 0) {
            // ADAPTIVE stacking lets the three buttons stack vertically when they do not fit side
            // by side. autoDismiss(false) keeps the dialog open after any button press, so every
            // dismissal has to come from the callback.
            builder
                    .positiveText(R.string.story_settings_delete_story)
                    .positiveColor(getActivity().getResources().getColor(R.color.create_red))
                    .negativeText(R.string.story_settings_unpublish)
                    .neutralText(android.R.string.cancel)
                    .stackingBehavior(com.afollestad.materialdialogs.StackingBehavior.ADAPTIVE)
                    .autoDismiss(false)
                    .callback(new DeleteOrUnpublishStoryCallback(this, usernameInput, story));
        } else {
            builder
                    .positiveText(R.string.story_settings_delete_story)
                    .positiveColor(getActivity().getResources().getColor(R.color.create_red))
                    .negativeText(android.R.string.cancel)
                    .autoDismiss(false)
                    .callback(new DeleteStoryCallback(this, usernameInput, story));
        }

        return builder.build();
    }

    // The deletion is confirmed only when the typed name matches the logged-in user's name
    static boolean isUsernameConfirmed(DeleteStoryDialog dialog, String username) {
        // Matching ignores case, so typing "Reader" confirms for a logged-in "reader". Null or
        // empty input never confirms.
        return !TextUtils.isEmpty(username) && username.equalsIgnoreCase(AppState.getAppComponent().getAccountManager().getLoginUserName());
    }

    /**
     * onUnpublishStory is only reachable from the three-button variant built for stories with
     * pending parts.
     */
    public interface Listener {
        void onDeleteStory(MyStory story);
        void onUnpublishStory(MyStory story);
    }
}
