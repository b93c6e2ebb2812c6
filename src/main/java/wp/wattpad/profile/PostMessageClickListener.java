package wp.wattpad.profile;

import android.content.Intent;
import android.view.View;

/**
 * The board's "post a message" row: the owner posts an update, others a message to the owner.
 * The result comes back to the tab, which then loads the board again.
 */
class PostMessageClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;

    PostMessageClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int actionType = fragment.isCurrentUser ? ProfilePublicMessageEditActivity.ActionType.UPDATE : ProfilePublicMessageEditActivity.ActionType.MESSAGE;
        Intent intent = new Intent(fragment.getActivity(), ProfilePublicMessageEditActivity.class)
                .putExtra("INTENT_MESSAGE_ACTION_TYPE", actionType - 1)
                .putExtra("INTENT_PROFILE_OWNER_USERNAME", fragment.user.getUsername());
        fragment.startActivityForResult(intent, 100);
    }
}
