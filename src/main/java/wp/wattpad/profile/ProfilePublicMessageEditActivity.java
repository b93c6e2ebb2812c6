package wp.wattpad.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.models.Message;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

/**
 * Writes on a user's message board ("INTENT_PROFILE_OWNER_USERNAME"). The
 * "INTENT_MESSAGE_ACTION_TYPE" extra holds an {@link ActionType} code minus one, which is the
 * {@link EditMode}'s ordinal: a new message, a reply to "INTENT_REPLY_PARENT_MESSAGE_ITEM" (or to
 * the message whose id is "INTENT_REPLY_MESSAGE_ITEM_ID") shown with its replies, an update to the
 * owner's followers, or a message sharing "INTENT_SHARE_ITEM_URL".
 */
public class ProfilePublicMessageEditActivity extends WattpadActivity
        implements MessageReplyAdapter.MessageActionListener, MessageBoardApi.MessageListener {
    static final String TAG = "ProfilePublicMessageEditActivity";

    public enum EditMode { MESSAGE, REPLY, UPDATE, SHARE }

    /**
     * The action codes callers put, minus one, in the "INTENT_MESSAGE_ACTION_TYPE" extra.
     */
    public static final class ActionType {
        public static final int MESSAGE = 1;
        public static final int REPLY = 2;
        public static final int UPDATE = 3;
        public static final int SHARE = 4;

        private ActionType() {
        }
    }

    EditMode mode;
    String ownerUsername;
    Message parentMessage;
    boolean fromNotifications;
    int replyCount;
    ProgressDialog progressDialog;
    AnalyticsManager eventTracker;
    EditText replyEditText;
    ListView listView;
    MessageReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownerUsername = getIntent().getStringExtra("INTENT_PROFILE_OWNER_USERNAME");
        int action = getIntent().getIntExtra("INTENT_MESSAGE_ACTION_TYPE", -1);
        if (ownerUsername == null || action < 0 || action >= EditMode.values().length || !loginState.isLoggedIn()) {
            finish();
            return;
        }
        mode = EditMode.values()[action];
        fromNotifications = getIntent().getBooleanExtra("INTENT_FROM_NOTIFICATIONS", false);
        eventTracker = AnalyticsManager.getInstance();
        setContentView(R.layout.activity_profile_public_message_edit);
        replyEditText = (EditText) findView(R.id.public_message_edit_text);
        listView = (ListView) findView(R.id.public_message_replies);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.edit_public_message_posting));
        findView(R.id.public_message_send_button).setOnClickListener(this::onSendClicked);
        if (mode == EditMode.SHARE) {
            replyEditText.setText(getIntent().getStringExtra("INTENT_SHARE_ITEM_URL"));
        }
        if (mode == EditMode.REPLY) {
            String interactionUsername = getIntent().getStringExtra("INTENT_INTERACTION_USERNAME");
            if (interactionUsername != null) {
                replyEditText.setText("@" + interactionUsername + " ");
            }
            parentMessage = getIntent().getParcelableExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM");
            if (parentMessage != null) {
                onMessageLoaded(parentMessage);
            } else {
                String parentId = getIntent().getStringExtra("INTENT_REPLY_MESSAGE_ITEM_ID");
                if (parentId == null) {
                    finish();
                    return;
                }
                MessageBoardApi.fetchMessage(parentId, this);
            }
        }
        setTitle(mode == EditMode.REPLY ? R.string.edit_public_message_reply_title : R.string.edit_public_message_title);
    }

    /**
     * The parent message's owner and the board's owner may delete the whole thread.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String username = accountManager.getLoginUserName();
        if (parentMessage != null && username != null && (username.equalsIgnoreCase(ownerUsername)
                || parentMessage.getSender() != null && username.equalsIgnoreCase(parentMessage.getSender().getUsername()))) {
            menu.add(0, R.id.message_menu_delete, 0, R.string.delete);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.message_menu_delete) {
            onDeleteClicked(parentMessage);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    View getRootView() {
        return getContentView();
    }

    /**
     * Shows the parent message and starts loading its replies.
     */
    @Override
    public void onMessageLoaded(Message message) {
        parentMessage = message;
        replyCount = message.getReplyCount();
        invalidateOptionsMenu();
        ((TextView) findView(R.id.public_message_parent_sender)).setText(message.getSender() != null ? message.getSender().getUsername() : null);
        ((TextView) findView(R.id.public_message_parent_body)).setText(message.getBody());
        replyAdapter = new MessageReplyAdapter(this, new ArrayList<>(), ownerUsername, this);
        listView.setAdapter(replyAdapter);
        MessageBoardApi.fetchReplies(null, message.getId(), new MessageRepliesCallback(this));
    }

    @Override
    public void onError(String errorMessage) {
        SnackbarUtils.showSnackbar(getRootView(), errorMessage);
    }

    /**
     * Blank text is not posted. A reply goes under the parent message; an update is broadcast to
     * the owner's followers.
     */
    private void onSendClicked(View view) {
        String body = replyEditText.getText().toString().trim();
        if (body.isEmpty()) {
            SnackbarUtils.showSnackbar(getRootView(), R.string.edit_public_message_empty);
            return;
        }
        if (mode == EditMode.REPLY && parentMessage == null) {
            return;
        }
        progressDialog.show();
        String parentId = mode == EditMode.REPLY ? parentMessage.getId() : null;
        MessageBoardApi.postUserPublicMessage(ownerUsername, body, parentId, mode == EditMode.UPDATE,
                new PostMessageCallback(this, parentId));
    }

    @Override
    public void onUsernameClicked(String username) {
        startActivity(ProfileActivity.newIntent(this, username));
    }

    @Override
    public void onDeleteClicked(Message message) {
        MessageBoardApi.deleteUserPublicMessage(ownerUsername, message, new DeleteMessageCallback(this, message));
    }

    @Override
    public void onReportClicked(Message message) {
        MessageReplyAdapter.reportMessage(replyAdapter, message);
    }

    /**
     * Adds a page of replies, oldest first.
     */
    void onRepliesLoaded(List<Message> replies) {
        replyAdapter.getMessages().addAll(replies);
        replyAdapter.notifyDataSetChanged();
    }
}
