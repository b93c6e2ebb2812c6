/*
 * The activity registers itself as the chat manager's listener and names the partner before
 * starting the chat, so every callback reaches this screen. All callbacks change one list, the
 * adapter's own, and then refresh the adapter. onSendComplete removes local copies before merging
 * the server's list through onMessagesUpdated. The chat is stopped in onDestroy.
 */
package wp.wattpad.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.ixlefen.text.parser.EmoticonParser;

import wp.wattpad.AppState;
import wp.wattpad.messages.MessageListAdapter;
import wp.wattpad.messages.LiveMessageManager;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * A private conversation with one user, named by the "INTENT_CHAT_USER_NAME" extra: the live chat
 * (LiveMessageManager) shows the cached messages, then the server's latest page, and new messages as
 * they come; older pages load when the top is reached (MessageListScrollListener). The field
 * (holding "INTENT_CHAT_MESSAGE" if given) is sent by SendMessageClickListener, and
 * MessageTextWatcher tells the partner while the user types.
 */
public class MessageChatActivity extends WattpadActivity implements LiveMessageManager.Listener {
    LiveMessageManager chatManager;
    MessageListAdapter messageListAdapter;
    EditText messageEditText;
    View loadingView;
    private View sendButton;
    String partner;
    EmoticonParser emoticonParser;
    boolean canHideKeyboard = true;
    boolean isFormattingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partner = getIntent().getStringExtra("INTENT_CHAT_USER_NAME");
        // Finishing here, before chatManager is set, leaves it null; that is why onDestroy checks
        // it.
        if (partner == null || !loginState.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_message_chat);
        setTitle(partner);
        emoticonParser = new EmoticonParser(this);
        chatManager = AppState.getAppComponent().liveMessageManager();
        // Partner and listener must be in place before startChat and loadMessages below, or early
        // callbacks would be lost.
        chatManager.setPartner(partner);
        chatManager.setListener(this);
        loadingView = findViewById(R.id.message_chat_loading);
        messageListAdapter = new MessageListAdapter(this, AppState.getAppComponent().themeManager(), new ArrayList<>());
        messageListAdapter.setListener(new MessageItemClickListener(this));
        ListView list = findViewById(R.id.message_chat_list);
        list.setAdapter(messageListAdapter);
        list.setOnScrollListener(new MessageListScrollListener(this));
        sendButton = findViewById(R.id.message_chat_send_button);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        messageEditText = findViewById(R.id.message_chat_edit_text);
        messageEditText.addTextChangedListener(new MessageTextWatcher(this));
        // Called after the TextWatcher is added, so the watcher sees the prefilled text; a missing
        // extra leaves the field empty.
        messageEditText.setText(getIntent().getStringExtra("INTENT_CHAT_MESSAGE"));
        // Sets the button's first state from any prefilled text.
        updateSendButton();
        chatManager.startChat();
        // The adapter's own list is passed, still empty at this point.
        chatManager.loadMessages(messageListAdapter.getMessages(), true, false);
    }

    @Override
    protected void onDestroy() {
        if (chatManager != null) {
            chatManager.stopChat();
        }
        super.onDestroy();
    }

    /** The send button is live while the field holds any text. */
    void updateSendButton() {
        // length counts whitespace too, so a field of only spaces enables sending.
        sendButton.setEnabled(messageEditText.length() > 0);
    }

    @Override
    public void onMessagesUpdated(List<MessageItem> fullItems, boolean replaceList, boolean smoothScrollToEnd) {
        // With replaceList the list is emptied first, so the update becomes the whole list.
        if (replaceList) {
            messageListAdapter.getMessages().clear();
        }
        for (MessageItem item : fullItems) {
            // contains relies on MessageItem.equals, so repeats are skipped: [a, b] merged with
            // [b, c] gives [a, b, c].
            if (!messageListAdapter.getMessages().contains(item)) {
                messageListAdapter.getMessages().add(item);
            }
        }
        // Any update, even an empty one, ends the loading state.
        loadingView.setVisibility(View.GONE);
        messageListAdapter.notifyDataSetChanged();
    }

    /** A sent message takes the place of its local copy, whose id comes as the second argument. */
    @Override
    public void onSendComplete(List<MessageItem> list, String id) {
        List<MessageItem> messages = messageListAdapter.getMessages();
        // Walking backward keeps removals from shifting the indexes still to be checked; each
        // match is removed, and a null id removes nothing.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(messages.get(i).getId())) {
                messages.remove(i);
            }
        }
        onMessagesUpdated(list, false, true);
    }

    @Override
    public void onTypingChanged(LiveMessageManager.TypingStatus updated) {
        // The title becomes the typing string while the partner types, and goes back to their name
        // otherwise.
        setTitle(updated == LiveMessageManager.TypingStatus.TYPING ? getString(R.string.message_chat_typing, partner) : partner);
    }

    @Override
    public void onThreadDeleted(String thread) {
        finish();
    }

    @Override
    public void onPermissionDenied() {
        SnackbarUtils.showLongSnackbar(getContentView(), R.string.message_send_user_inactive);
    }

    @Override
    public void onConnectionStatus(boolean needsMuting, String error) {
        // A null error shows nothing.
        if (error != null) {
            SnackbarUtils.showSnackbar(getContentView(), error);
        }
    }

    @Override
    public void onActionError(boolean isSending, String error, Object object) {
        loadingView.setVisibility(View.GONE);
        // With no error text from the server, the fallback message depends on whether a send or a
        // load failed.
        SnackbarUtils.showSnackbar(getContentView(), error != null ? error
                : getString(isSending ? R.string.message_chat_send_failed : R.string.refresh_failure));
    }
}
