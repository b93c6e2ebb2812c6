package wp.wattpad.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.messaging.model.MessageUser;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * A private conversation with one user, named by the "INTENT_CHAT_USER_NAME" extra (with
 * "INTENT_CHAT_USER_AVATAR" for the avatar's URL): the conversation's latest page, and a field
 * (holding "INTENT_CHAT_MESSAGE" if given) whose text is sent to that user.
 */
public class MessageChatActivity extends WattpadActivity implements MessageManager.MessageListener {
    private static final int MAX_MESSAGE_LENGTH = 2000;

    private final List<MessageItem> messages = new ArrayList<>();
    private ArrayAdapter<String> messageListAdapter;
    private MessageManager chatManager;
    private String partner;
    EditText messageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partner = getIntent().getStringExtra("INTENT_CHAT_USER_NAME");
        if (partner == null || !loginState.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_message_chat);
        setTitle(partner);
        messageListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.message_chat_list)).setAdapter(messageListAdapter);
        messageEditText = findViewById(R.id.message_chat_edit_text);
        messageEditText.setText(getIntent().getStringExtra("INTENT_CHAT_MESSAGE"));
        findViewById(R.id.message_chat_send_button).setOnClickListener(this::onSendClicked);
        chatManager = AppState.getAppComponent().privateMessageManager();
        chatManager.addListener(this);
        chatManager.setCurrentUser(partner);
        chatManager.retrieveMessages(MessageManager.RequestType.CHAT_MESSAGES, true, partner, null);
    }

    @Override
    protected void onDestroy() {
        if (chatManager != null) {
            chatManager.setCurrentUser(null);
            chatManager.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Blank text is not sent and text over 2000 characters neither; others are shown at once as
     * sending and handed to the message manager.
     */
    private void onSendClicked(View view) {
        String text = messageEditText.getText().toString();
        if (text.trim().length() == 0) {
            SnackbarUtils.showSnackbar(getContentView(), R.string.message_chat_short_message);
        } else if (text.length() > MAX_MESSAGE_LENGTH) {
            SnackbarUtils.showSnackbar(getContentView(), getString(R.string.message_chat_long_message, MAX_MESSAGE_LENGTH));
        } else {
            ChatMessage message = new ChatMessage();
            MessageUser from = new MessageUser();
            from.setUsername(accountManager.getLoginUserName());
            MessageUser to = new MessageUser();
            to.setUsername(partner);
            message.setFrom(from);
            message.setToUser(to);
            message.setBody(text);
            message.setSending();
            messages.add(message);
            showMessages();
            chatManager.sendMessage(message);
            messageEditText.setText("");
        }
    }

    private void showMessages() {
        messageListAdapter.clear();
        for (MessageItem message : messages) {
            String status = message instanceof ChatMessage && !((ChatMessage) message).isSent()
                    ? getString(((ChatMessage) message).isSending() ? R.string.message_chat_sending : R.string.message_chat_not_sent) : "";
            messageListAdapter.add(message.getFrom().getUsername() + ": " + message.getBody() + status);
        }
    }

    /**
     * A loaded page replaces what is shown; a sent message replaces its local copy, whose id comes
     * as the third argument.
     */
    @Override
    public void onMessagesLoaded(MessageManager.RequestType type, List<MessageItem> loaded, String next) {
        if (type == MessageManager.RequestType.CHAT_MESSAGES) {
            messages.clear();
            messages.addAll(loaded);
        } else if (type == MessageManager.RequestType.CHAT_MESSAGE_SEND) {
            for (int i = 0; i < messages.size(); i++) {
                if (next != null && next.equals(messages.get(i).getId())) {
                    messages.set(i, loaded.get(0));
                }
            }
        }
        showMessages();
    }

    @Override
    public void onError(MessageManager.RequestType type, String error, Object data) {
        if (type == MessageManager.RequestType.CHAT_MESSAGE_SEND) {
            showMessages();
        }
        SnackbarUtils.showSnackbar(getContentView(), error != null ? error : getString(R.string.message_chat_send_failed));
    }

    @Override
    public void onSendError(MessageManager.RequestType type, String error, Object data) {
        showMessages();
        SnackbarUtils.showLongSnackbar(getContentView(), error);
    }
}
