package wp.wattpad.social.ui;

import android.view.View;
import android.widget.AdapterView;

import wp.wattpad.messages.model.MessageItem;

/**
 * A tap on a thread opens its chat; taps on the header row are ignored.
 */
class InboxItemClickListener implements AdapterView.OnItemClickListener {
    final MessageInboxFragment fragment;

    InboxItemClickListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MessageItem) {
            fragment.openChat((MessageItem) item);
        }
    }
}
