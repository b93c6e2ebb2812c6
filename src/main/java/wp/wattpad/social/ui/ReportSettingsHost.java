package wp.wattpad.social.ui;

import android.view.View;
import android.widget.AdapterView;

import wp.wattpad.messages.model.MessageItem;

/**
 * A long press on a thread opens its menu (mute or unmute, delete).
 */
class ReportSettingsHost implements AdapterView.OnItemLongClickListener {
    final MessageInboxFragment fragment;

    ReportSettingsHost(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        return item instanceof MessageItem && fragment.showMessageMenu((MessageItem) item);
    }
}
