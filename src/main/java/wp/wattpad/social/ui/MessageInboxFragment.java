/*
 * Shows the user's message threads in a pull-to-refresh list whose header holds a send-message
 * button and the empty-inbox texts. On resume it registers with the message manager and push
 * notifier, then loads threads from the server when online or from the local cache when offline.
 * Helper listeners and tasks call back into it, chiefly through mergeMessages and showEmptyState.
 * On pause it unregisters, saves up to 20 threads to the cache on a background pool and cancels
 * any open dialog. Taps open a chat, long presses open a mute/unmute and delete menu, and a chat
 * that returns "thread deleted" removes that thread from the list.
 */
package wp.wattpad.social.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.MessageChatActivity;
import wp.wattpad.ui.activities.MessageContactsActivity;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.ui.views.SwipeToRefreshListView;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ScrollPositionTracker;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.SlidingView;
import wp.wattpad.ui.DrawableFactory;
import wp.wpbeta.R;

/**
 * Fragment for the message inbox.
 */
public class MessageInboxFragment extends BaseSocialFragment implements wp.wattpad.ui.activities.base.TabFragmentListener, wp.wattpad.util.notifications.push.PushNotificationManager.PushNotificationListener {
    static final String TAG = "anecdote";
    /**
     * Request code passed by openChat and checked in onActivityResult; results arriving with any
     * other code are ignored.
     */
    static int chatRequestCode = 1337;

    /**
     * Static, so every instance of this fragment shares one pool for both the cache save in
     * onPause and the cache load in refreshListFromDb.
     */
    private static ThreadPoolExecutor dbExecutor = ExecutorFactory.newThreadPool("Messages DB");

    @Inject
    public wp.wattpad.util.theme.ThemePreferences themeHelper;
    @Inject
    public LocaleManager viewBinder;
    @Inject
    public wp.wattpad.messages.MessageManager messageHistory;
    @Inject
    public wp.wattpad.util.notifications.push.PushNotificationManager pushNotifier;
    @Inject
    public wp.wattpad.util.db.InboxCache eventLogger;
    @Inject
    public LoginUtils sessionState;

    SwipeToRefreshLayout swipeRefreshLayout;
    SwipeToRefreshListView messageListView;
    wp.wattpad.messages.MessageListAdapter messageAdapter;
    /**
     * Holds the last menu or confirmation dialog shown, so onPause can cancel it if it is still
     * open.
     */
    Dialog dialog;
    /**
     * True only until the first merge: that merge appends unseen threads at the end; afterwards
     * unseen threads are inserted at the front.
     */
    boolean shouldAppend = true;
    String nextUrl;

    private View sendMessageHeader;

    private wp.wattpad.messages.MessageManager.MessageListener messageRetrievalListener;
    wp.wattpad.messages.MessageManager.MutedUsersListener messageChangeListener;

    /**
     * Each listener is built once per fragment, so the instance registered in onResume is the same
     * one removed in onPause.
     */
    public MessageInboxFragment() {
        messageRetrievalListener = new InboxRetrievalListener(this);
        messageChangeListener = new InboxMessageChangeListener(this);
    }

    public static MessageInboxFragment newInstance() {
        return new MessageInboxFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.getAppComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only for this request code, RESULT_OK and non-null data; the chat screen returns
        // the partner's user name and a deleted flag.
        if (chatRequestCode == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String deletedUser = data.getStringExtra("INTENT_CHAT_USER_NAME");

            if (!TextUtils.isEmpty(deletedUser) && data.getBooleanExtra("RESULT_THREAD_DELETED", false)) {
                for (wp.wattpad.messages.model.MessageItem message : messageAdapter.getMessages()) {
                    if (message instanceof wp.wattpad.messages.model.InboxMessage) {
                        wp.wattpad.messages.model.InboxMessage mt = (wp.wattpad.messages.model.InboxMessage) message;

                        // Threads with a null user are skipped. Returning right after the removal
                        // ends the loop, so only the first matching thread is removed and
                        // iteration never continues over the changed list.
                        if (mt.getUser() != null && deletedUser.equals(mt.getUser().getUsername())) {
                            messageAdapter.remove(message);
                            messageAdapter.notifyDataSetChanged();
                            showEmptyState();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts with an empty adapter; threads arrive later through mergeMessages.
        messageAdapter = new wp.wattpad.messages.MessageListAdapter(getActivity(), themeHelper, new Vector<>());

        View v = inflater.inflate(R.layout.fragment_message_inbox, container, false);

        viewBinder.localizeView(v);

        swipeRefreshLayout = (SwipeToRefreshLayout) v.findViewById(R.id.message_inbox_swipe_to_refresh_layout);
        // Pushes the refresh spinner's end position down by the tab padding dimension so it
        // appears below the fragment tabs.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                getActivity().getResources().getDimensionPixelSize(R.dimen.card_view_default_top_padding_below_fragment_tabs));
        swipeRefreshLayout.setOnRefreshListener(new InboxRefreshListener(this));

        messageListView = (SwipeToRefreshListView) v.findViewById(R.id.message_list_view);
        messageListView.setSwipeToRefreshLayout(swipeRefreshLayout);
        messageListView.setClickable(false);
        messageListView.setBottomThresholdListener(new InboxBottomThresholdListener(this));
        messageListView.setOnItemClickListener(new InboxItemClickListener(this));
        messageListView.setOnItemLongClickListener(new ReportSettingsHost(this));

        // Add scroll position tracker
        ScrollPositionTracker scrollPositionTracker = new ScrollPositionTracker(((SlidingView.SliderHost) getActivity()).getSlider());
        messageListView.setOnScrollListener(scrollPositionTracker);

        sendMessageHeader = inflater.inflate(R.layout.send_message_layout, messageListView, false);

        Button sendMessageButton = (Button) sendMessageHeader.findViewById(R.id.send_message_button);
        sendMessageButton.setBackground(DrawableFactory.createRippleBackground(requireContext(),
                themeHelper.getPrimaryColor(), themeHelper.getAccentColor(), true));
        // Clearing the transformation method keeps the button text as written rather than
        // transformed, for example into all caps.
        sendMessageButton.setTransformationMethod(null);
        sendMessageButton.setOnClickListener(new SendMessageClickListener(this));

        // The header also holds the empty-inbox title and text that showEmptyState toggles, so it
        // must exist before that method runs.
        messageListView.addHeaderView(sendMessageHeader);

        // The header is added before the adapter is set, an order ListView required on older
        // platform versions.
        messageListView.setAdapter(messageAdapter);

        return v;
    }

    @Override
    protected void showEmptyState() {
        TextView emptyTitle = (TextView) sendMessageHeader.findViewById(R.id.empty_inbox_message_title);
        TextView emptyText = (TextView) sendMessageHeader.findViewById(R.id.empty_inbox_message_text);

        // A null adapter, as after onDestroyView, counts as non-empty and hides both texts.
        // Example: an empty adapter while offline shows the connection-error title in the
        // secondary font and hides the body text.
        if (messageAdapter != null && messageAdapter.isEmpty()) {
            emptyTitle.setVisibility(View.VISIBLE);
            emptyText.setTypeface(wp.wattpad.models.Fonts.SECONDARY);

            if (NetworkUtils.getInstance().isConnected()) {
                emptyTitle.setTypeface(wp.wattpad.models.Fonts.PRIMARY);
                emptyTitle.setText(R.string.empty_inbox_message_title);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyTitle.setTypeface(wp.wattpad.models.Fonts.SECONDARY);
                emptyTitle.setText(R.string.connectionerror);
                emptyText.setVisibility(View.GONE);
            }
        } else {
            emptyTitle.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        messageHistory.addListener(messageRetrievalListener);
        pushNotifier.addListener(this);

        // When scrolled away from the top, the list jumps back to the first row and the slider is
        // shown again.
        if (!isListAtTop()) {
            messageListView.setSelection(0);

            ((SlidingView.SliderHost) getActivity()).getSlider().show();
        }

        // Online, threads come from the server through messageRetrievalListener; offline, the
        // cached threads are read on dbExecutor instead.
        if (NetworkUtils.getInstance().isConnected()) {
            // load our inbox state from the server.
            refreshListFromServer(false);
        } else {
            refreshListFromDb();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the registrations in onResume, so no callbacks reach this fragment while paused.
        messageHistory.removeListener(messageRetrievalListener);
        pushNotifier.removeListener(this);

        // The cache is written only while a session is logged in.
        if (sessionState.isLoggedIn()) {
            List<wp.wattpad.messages.model.MessageItem> messageList = new Vector<>();

            // Caps the save at the first 20 threads, e.g. 35 threads give 20 and 7 give 7; the
            // background task receives this separate list, not the adapter's.
            int maxCachedInboxEntries = Math.min(messageAdapter.getMessages().size(), 20);

            for (int i = 0; i < maxCachedInboxEntries; i++) {
                messageList.add(messageAdapter.getMessages().get(i));
            }

            dbExecutor.execute(new SaveInboxTask(this, messageList));
        }

        // Cancelling and dropping the reference keeps a dialog from outliving the pause.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, showEmptyState treats the list as non-empty because the adapter is null.
        swipeRefreshLayout.setOnRefreshListener(null);
        messageAdapter = null;
    }

    void refreshListFromServer(boolean keepPosition) {
        Logger.log(TAG, LogCategory.OTHER, "refreshListFromServer() refreshing list for server data...");

        // keepPosition is passed negated as the second argument: true sends false, false sends
        // true.
        if (keepPosition) {
            messageHistory.retrieveMessages(wp.wattpad.messages.MessageManager.RequestType.INBOX_MESSAGES, false);
        } else {
            messageHistory.retrieveMessages(wp.wattpad.messages.MessageManager.RequestType.INBOX_MESSAGES, true);
        }
    }

    final void refreshListFromDb() {
        dbExecutor.execute(new InboxDbLoadTask(this));
    }

    /**
     * Sorts the adapter's list in place; mergeMessages calls it before notifying the adapter.
     */
    final void sortMessages() {
        Collections.sort(messageAdapter.getMessages(), new wp.wattpad.messages.AdminMessageComparator());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On either orientation the left and right padding are reloaded from resources, while top
        // and bottom keep their current values.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            messageListView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.inbox_listview_left_right_padding),
                    messageListView.getPaddingTop(),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.inbox_listview_left_right_padding),
                    messageListView.getPaddingBottom());
        }
    }

    @Override
    public void onPushNotification(wp.wattpad.util.notifications.push.PushNotificationManager.NotificationType eventType, Object arg) {
        // Only private-message pushes act here; the work is posted to the UI thread as a
        // PrivateMessageTask, and other types are ignored.
        if (eventType == wp.wattpad.util.notifications.push.PushNotificationManager.NotificationType.private_message) {
            ThreadUtils.runOnUiThread(new PrivateMessageTask(this));
        }
    }

    @Override
    public void clearUnreadBadge() {
        // The stored count is zeroed at once, before the badge task runs through
        // ThreadUtils.execute.
        AppPreferences.setUnreadMessageCount(0);
        ThreadUtils.execute(new ClearUnreadBadgeTask(this));
    }

    public void onPushDismissed() {
        ThreadUtils.post(new PushDismissedTask(this));
    }

    boolean isActivityUsable(Activity activity) {
        // True only when the activity is non-null and not finishing and the fragment is added and
        // not detached; the asynchronous callbacks check this before touching any view.
        return activity != null && !activity.isFinishing() && !isDetached() && isAdded();
    }

    /**
     * Matches threads with indexOf, so by equals. Example with shouldAppend false, list [A, B] and
     * incoming [B with new body, C]: B is removed and, its body differing, stays in newMessages; C
     * is unseen and goes to the front, giving [C, A]; addAll then puts B first, giving [B, C, A]
     * before sorting. With an unchanged body, B would instead be replaced in place at its old
     * position.
     */
    void mergeMessages(List<wp.wattpad.messages.model.MessageItem> list) {
        List<wp.wattpad.messages.model.MessageItem> newMessages = new Vector<>(list);
        for (wp.wattpad.messages.model.MessageItem message : list) {
            if (messageAdapter.getMessages().indexOf(message) != -1) {
                int existingMessageIndex = messageAdapter.getMessages().indexOf(message);
                wp.wattpad.messages.model.MessageItem existingMessage = messageAdapter.getMessages().remove(existingMessageIndex);
                // A null old body also counts as changed, so that thread stays removed here and is
                // re-added at the front below.
                if (existingMessage.getBody() != null && existingMessage.getBody().equals(message.getBody())) {
                    messageAdapter.getMessages().add(existingMessageIndex, message);
                    newMessages.remove(message);
                }

                continue;
            }

            if (shouldAppend) {
                messageAdapter.getMessages().add(message);
            } else {
                messageAdapter.getMessages().add(0, message);
            }

            newMessages.remove(message);
        }

        // What is left here are the threads whose body changed; they go to the front, and sorting
        // then sets the final order.
        messageAdapter.getMessages().addAll(0, newMessages);

        sortMessages();
        messageAdapter.notifyDataSetChanged();
        // Cleared after every merge, so only the first merge appends.
        shouldAppend = false;
    }

    /**
     * Only inbox threads open a chat. The chat user and the recent user must be non-null.
     */
    void openChat(wp.wattpad.messages.model.MessageItem messageThread) {
        Activity activity = getActivity();
        if (isActivityUsable(activity) && messageThread instanceof wp.wattpad.messages.model.InboxMessage) {
            wp.wattpad.messages.model.InboxMessage thread = (wp.wattpad.messages.model.InboxMessage) messageThread;
            Intent chatIntent = new Intent(activity, MessageChatActivity.class);
            chatIntent.putExtra("INTENT_CHAT_USER_IS_MUTE", thread.getUser().isMuted());
            chatIntent.putExtra("INTENT_CHAT_USER_NAME", thread.getUser().getUsername());
            chatIntent.putExtra("INTENT_CHAT_USER_AVATAR", thread.getUser().getAvatarUrl());
            chatIntent.putExtra("INTENT_MOST_RECENT_MESSAGE", thread.getBody());
            // The recent user name is null when the thread has no sender.
            chatIntent.putExtra("INTENT_RECENT_USER_NAME", thread.getFrom() == null ? null : thread.getFrom().getUsername());
            chatIntent.putExtra("INTENT_RECENT_MESSSAGE_DATE", thread.getCreateDate());
            // These flags bring an existing chat screen to the top instead of stacking a new one.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(chatIntent, chatRequestCode);
            activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    /**
     * Returns true for every inbox thread and false for any other item.
     */
    boolean showMessageMenu(wp.wattpad.messages.model.MessageItem message) {
        boolean showMenu = false;

        if (message instanceof wp.wattpad.messages.model.InboxMessage) {
            final wp.wattpad.messages.model.InboxMessage thread = (wp.wattpad.messages.model.InboxMessage) message;
            FragmentActivity activity = getActivity();

            if (isActivityUsable(activity)) {
                ArrayList<InboxAction> items = new ArrayList<>();

                if (thread.getUser().isMuted()) {
                    items.add(InboxAction.UNMUTE);
                } else {
                    items.add(InboxAction.MUTE);
                }

                items.add(InboxAction.DELETE);

                String[] titles = new String[items.size()];

                for (int i = 0; i < items.size(); i++) {
                    // Position 0 or 1, the ordinals of MUTE and UNMUTE, gets the username as a
                    // format argument; with only two items, that covers both entries.
                    if (i == InboxAction.MUTE.ordinal() || i == InboxAction.UNMUTE.ordinal()) {
                        titles[i] = getString(items.get(i).getTitleResId(), thread.getUser().getUsername());
                    } else {
                        titles[i] = getString(items.get(i).getTitleResId());
                    }
                }

                // Kept in dialog so onPause can cancel the menu.
                dialog = new AlertDialog.Builder(activity).
                        setItems(titles, new MessageMenuClickListener(this, items, thread)).show();
            }

            // Set for any inbox thread, even when the activity is unusable and no menu appears.
            showMenu = true;
        }

        return showMenu;
    }

    void openContacts() {
        Activity activity = getActivity();

        if (isActivityUsable(activity)) {
            Intent intent = new Intent(activity, MessageContactsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    void showMuteToggleDialog(final wp.wattpad.messages.model.InboxMessage thread) {
        FragmentActivity activity = getActivity();

        if (isActivityUsable(activity)) {
            // A muted user gets an unmute confirmation; otherwise a mute confirmation with an
            // explanatory message, both naming the user.
            if (thread.getUser().isMuted()) {
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.inbox_unmute_title, thread.getUser().getUsername()))
                        .setPositiveButton(R.string.unmute_user_message, new UnmuteClickListener(this, thread))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.inbox_mute_title, thread.getUser().getUsername()))
                        .setMessage(getString(R.string.inbox_mute_message, thread.getUser().getUsername()))
                        .setPositiveButton(R.string.mute_user_message, new MuteClickListener(this, thread))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }

    void showDeleteDialog(final wp.wattpad.messages.model.InboxMessage thread) {
        FragmentActivity activity = getActivity();
        if (isActivityUsable(activity)) {
            // Only the positive button acts, through DeleteConversationListener; the negative
            // button just closes the dialog.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.inbox_delete_title)
                    .setMessage(R.string.inbox_delete_message)
                    .setPositiveButton(R.string.yes, new DeleteConversationListener(this, thread))
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /**
     * The types of actions a user can take in the inbox screen.
     */
    enum InboxAction {
        /**
         * Order matters: showMessageMenu compares list positions with these ordinals, MUTE 0,
         * UNMUTE 1 and DELETE 2.
         */
        MUTE(R.string.inbox_mute_title),
        UNMUTE(R.string.inbox_unmute_title),
        DELETE(R.string.inbox_delete_title);

        private int titleResId;

        InboxAction(int titleRes) {
            this.titleResId = titleRes;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }
}
