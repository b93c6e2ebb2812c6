package wp.wattpad.create.ui.c;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.StoryPartsHelper;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class DeleteStoryDialog extends ListenerDialogFragment<DeleteStoryDialog.Listener> {
    private static final String ARG_DEL_FROM_LAST_PART = "arg_del_from_last_part";

    public static androidx.fragment.app.article newInstance(MyStory story, boolean isFromLastPart) {
        DeleteStoryDialog dialog = new DeleteStoryDialog();

        Bundle args = new Bundle();
        args.putParcelable("arg_delete_story", story);
        args.putBoolean(ARG_DEL_FROM_LAST_PART, isFromLastPart);
        dialog.f(args);

        return dialog;
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        // The "arg_delete_story" key is written and read as a literal, so both places must stay in
        // step.
        final MyStory story = m().getParcelable("arg_delete_story");
        // Bundle.getBoolean yields false when the key is absent, so the full-story layout is the
        // default.
        Boolean isFromLastPart = m().getBoolean(ARG_DEL_FROM_LAST_PART);
        View dialogContent;
        if (isFromLastPart) {
            dialogContent = q().getLayoutInflater().inflate(R.layout.delete_last_part_dialog, null);
        } else {
            dialogContent = q().getLayoutInflater().inflate(R.layout.delete_story_dialog, null);
        }
        // Both layouts must provide username_prompt and username views, because they are looked up
        // whichever layout was inflated.
        TextView usernamePrompt = (TextView) dialogContent.findViewById(R.id.username_prompt);
        final EditText usernameInput = (EditText) dialogContent.findViewById(R.id.username);

        usernamePrompt.setTypeface(Fonts.SECONDARY);

        com.afollestad.materialdialogs.description.adventure builder = new com.afollestad.materialdialogs.description.adventure(q())
                .a(R.string.delete_story_confirmation_title)
                .a(dialogContent, true);

        // While parts are still pending, unpublishing is offered as an alternative to deleting,
        // and cancel moves to the neutral button.
        int pendingParts = StoryPartsHelper.countPendingParts(story);
        if (pendingParts > 0) {
            builder
                    .c(R.string.story_settings_delete_story)
                    .d(q().getResources().getColor(R.color.create_red))
                    .f(R.string.story_settings_unpublish)
                    .e(android.R.string.cancel)
                    .a(com.afollestad.materialdialogs.history.ADAPTIVE)
                    .b(false)
                    .a(new DeleteOrUnpublishStoryCallback(this, usernameInput, story));
        } else {
            builder
                    .c(R.string.story_settings_delete_story)
                    .d(q().getResources().getColor(R.color.create_red))
                    .f(android.R.string.cancel)
                    .b(false)
                    .a(new DeleteStoryCallback(this, usernameInput, story));
        }

        return builder.c();
    }

    // The deletion is confirmed only when the typed name matches the logged-in user's name
    static boolean isUsernameConfirmed(DeleteStoryDialog dialog, String username) {
        // Case is ignored, so "Name" matches "name". Null or empty input is rejected before any
        // comparison.
        return !TextUtils.isEmpty(username) && username.equalsIgnoreCase(AppState.getAppComponent().getAccountManager().getLoginUserName());
    }

    public interface Listener {
        void onDeleteStory(MyStory story);
        void onUnpublishStory(MyStory story);
    }
}
