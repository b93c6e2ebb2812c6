package wp.wattpad.social.ui;

import android.view.View;

/**
 * The inbox's new-message button opens the contacts to write to.
 */
class SendMessageClickListener implements View.OnClickListener {
    final MessageInboxFragment fragment;

    SendMessageClickListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openContacts();
    }
}
