/*
 * Shows the user's notification feed, or a single notification group when built with a group URL,
 * in a swipe-to-refresh list. onCreate reads the optional group URL and builds the adapter,
 * onCreateView wires the list, and onResume starts either a group fetch or a top-of-list fetch.
 * For the main feed, onResume also attaches paging, pull-to-refresh and push listeners, which
 * onPause detaches. The isLoading flag is shared by every fetch path so that only one request
 * starts at a time, and a non-null nextCursor is what lets the next page be requested. Row
 * callbacks open profiles, stories, comments or reply screens; delete and report actions go
 * through confirmation dialogs, and slow work runs behind a tagged progress dialog.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.messaging.models.PublicMessage;
import wp.wattpad.models.Comment;
import wp.wattpad.models.EventProperty;
import wp.wattpad.models.FollowRequest;
import wp.wattpad.models.Message;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.notifications.NotificationManager;
import wp.wattpad.notifications.events.LibraryEvent;
import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.notifications.events.DedicationEvent;
import wp.wattpad.notifications.events.FollowerEvent;
import wp.wattpad.notifications.events.FollowApprovedEvent;
import wp.wattpad.notifications.events.MentionEvent;
import wp.wattpad.notifications.models.MessageNotification;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.notifications.events.UploadEvent;
import wp.wattpad.notifications.events.VoteEvent;
import wp.wattpad.notifications.ui.NotificationAdapter;
import wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment;
import wp.wattpad.notifications.ui.views.NotificationView;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.profile.ProfilePublicMessageEditActivity;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.report.ReportConfiguration;
import wp.wattpad.ui.activities.base.SessionListener;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.ui.views.SwipeToRefreshRecyclerView;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ParcelableBasicNameValuePair;
import wp.wattpad.util.SlidingView;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.push.PushNotificationManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.SlidingView.SliderHost;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The fragment is itself the listener for adapter rows, follow-request answers, session changes
 * and push messages, so the callbacks below can run outside the fragment's own lifecycle methods.
 */
public class NotificationsFragment extends SocialFragment
        implements NotificationAdapter.FollowRequestListener, NotificationView.Listener, SessionListener,
        PushNotificationManager.PushNotificationListener {
    /**
     * Log tag used by every log call in this class.
     */
    static final String TAG = "relation";
    /**
     * These injected fields are filled by the inject call in the constructor, so they are ready
     * before onCreate uses notificationService.
     */
    @Inject
    public LocaleManager viewStyler;
    @Inject
    public NotificationManager notificationService;
    @Inject
    public PushNotificationManager pushRegistrar;
    @Inject
    public ProfileStoriesFetcher profileManager;
    @Inject
    public AnalyticsManager analytics;
    @Inject
    public CommentManager commentManager;
    /**
     * Assigned in onCreateView; onDestroyView clears its refresh listener.
     */
    SwipeToRefreshLayout swipeRefreshLayout;
    SwipeToRefreshRecyclerView recyclerView;
    /**
     * Created in onCreate and set to null in onDestroy, which is why updateEmptyView checks it for
     * null.
     */
    NotificationAdapter adapter;
    /**
     * Cursor for the next page of older notifications; while it is null, refreshBottomOfList logs
     * and fetches nothing.
     */
    String nextCursor;
    /**
     * Blocks a second row or avatar tap from launching another screen; it is reset in onStart and
     * onPause, so it clears when the user comes back.
     */
    boolean isClickInProgress;
    private View emptyView;
    /**
     * The confirmation dialog currently held; it is dismissed before being replaced and again in
     * onDestroyView.
     */
    private Dialog dialog;

    /**
     * Set before any fetch starts and checked by each fetch path, so a refresh, a page load and a
     * group load never overlap from this class.
     */
    boolean isLoading;
    /**
     * Non-null only for group instances; it switches onResume, onPause and the padding in
     * onCreateView into group mode.
     */
    private String groupUrl;
    /**
     * A new instance is added on every main-feed resume and removed on pause, so listeners do not
     * pile up across resumes.
     */
    private PagingScrollListener pagingScrollListener;

    public NotificationsFragment() {
        // Injection runs in the constructor, so both factory methods get a fully injected
        // fragment.
        AppState.getAppComponent().inject(this);
    }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * The "extra_group_url" key must match the key onCreate reads back.
     */
    public static NotificationsFragment newGroupInstance(String groupUrl) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_group_url", groupUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // newInstance sets no arguments, so groupUrl stays null and the fragment shows the main
        // feed.
        groupUrl = arguments == null ? null : arguments.getString("extra_group_url");
        // Runs on every creation, including a re-creation after a configuration change.
        notificationService.markReadOnServer();
        // The fragment is passed for both listener arguments.
        NotificationAdapter notificationsAdapter = new NotificationAdapter(o(), this, this);
        adapter = notificationsAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_notification_center, viewGroup, false);
        viewStyler.applyStyle(view);

        swipeRefreshLayout = view.findViewById(R.id.notifications_swipe_to_refresh_layout);
        // Moves the refresh spinner down by the card padding so it appears below the fragment
        // tabs.
        swipeRefreshLayout.setProgressViewOffset(false, 0, p().getResources().getDimensionPixelSize(R.dimen.card_view_default_top_padding_below_fragment_tabs));
        recyclerView = view.findViewById(R.id.notifications_recycler_view);
        recyclerView.setSwipeToRefreshLayout(swipeRefreshLayout);
        // A group list starts flush at the top, keeping only the side and bottom padding.
        if (groupUrl != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
        // The scroll listener that moves the slider is added only when the host activity
        // implements SliderHost.
        if (q() instanceof SliderHost) {
            SliderScrollListener sliderScrollListener = new SliderScrollListener(((SliderHost) q()).getSlider());
            recyclerView.addOnScrollListener(sliderScrollListener);
        }
        recyclerView.setAdapter(adapter);
        // False means the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(o(), LinearLayoutManager.VERTICAL, false));
        // The empty view is looked up inside the refresh layout rather than the root view.
        emptyView = swipeRefreshLayout.findViewById(R.id.empty_notification_view);
        return view;
    }

    @Override
    public void onResume() {
        // Read once, so the scroll-to-top choice and the refresh choice below use the same
        // position.
        boolean isAtTop = isAtTop();
        super.onResume();
        // With nothing to show and no connection, the spinner is stopped and the offline empty
        // view with its retry button is shown.
        if (adapter.isEmpty() && !NetworkUtils.getInstance().isConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (isAtTop && !isPagingActive()) {
            recyclerView.smoothScrollToPosition(0);
            if (q() instanceof SliderHost) {
                ((SliderHost) q()).getSlider().show();
            }
        }
        boolean hasGroupUrl = groupUrl != null;
        if (hasGroupUrl) {
            Logger.log(TAG, LogCategory.OTHER, "displaying group URL: " + groupUrl);
            // A group load that is still running is not started again.
            if (!isLoading) {
                isLoading = true;
                notificationService.fetchGroup(groupUrl, new NotificationsListener(this));
            }
            // Group mode turns pull-to-refresh off, so its RefreshListener is never set.
            recyclerView.setSwipeToRefreshLayoutEnabled(false);

        } else {
            // An empty list gets a full load; a list at the top reloads its head; a list scrolled
            // down is left as it is.
            if (adapter.isEmpty()) {
                refreshFromCurrentUser();
            } else if (isAtTop) {
                refreshTopOfList();
            }
            // Listeners are recreated on each resume because onPause removes the paging listener.
            swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
            pagingScrollListener = new PagingScrollListener(this);
            recyclerView.addOnScrollListener(pagingScrollListener);
        }
        // Only the main feed listens for pushes, matching the removal condition in onPause.
        if (!hasGroupUrl) {
            pushRegistrar.addListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from a screen a click opened lets the next tap through again.
        isClickInProgress = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only portrait and landscape reset the padding; any other orientation value leaves it
        // unchanged.
        super.onConfigurationChanged(configuration);
        // The side padding is read from resources again
        // because it may differ per orientation, while top and bottom padding stay as they are.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setPadding(p().getResources().getDimensionPixelSize(R.dimen.notification_center_recyclerview_left_right_padding), recyclerView.getPaddingTop(), p().getResources().getDimensionPixelSize(R.dimen.notification_center_recyclerview_left_right_padding), recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Group mode never added these listeners in onResume, so there is nothing to remove.
        if (groupUrl == null) {
            pushRegistrar.removeListener(this);
            recyclerView.removeOnScrollListener(pagingScrollListener);
        }
        isClickInProgress = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A confirmation dialog still showing is closed so it does not outlive the fragment's
        // view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the listener drops the RefreshListener that holds this fragment.
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, updateEmptyView treats the list as non-empty because the adapter is null.
        adapter = null;
    }

    final void refreshFromCurrentUser() {
        WattpadUser loggedInUser = AccountManager.getLoggedInUser();
        if (loggedInUser == null || TextUtils.isEmpty(loggedInUser.getUsername()) || !loggedInUser.isProfileReady()) {
            refreshTopOfList();
            return;
        }
        // No follow-request list is fetched for the profile here; the notifications load directly.
        refreshTopOfList();
    }

    final void refreshTopOfList() {
        // A null cursor asks the service for the first page; the callback receives this fragment.
        if (!isLoading) {
            isLoading = true;
            Logger.logMethod(TAG, "refreshTopOfList", LogCategory.OTHER, "Refreshing top of the list.");
            notificationService.fetchNotifications(null, new RelationAppendCallback(this));

        }
    }

    void refreshBottomOfList() {
        if (!isLoading) {
            Logger.logMethod(TAG, "refreshBottomOfList", LogCategory.OTHER, "Refreshing bottom of the list.");
            // Leaving isLoading unset here means later scrolls can repeat this cheap check without
            // blocking other fetches.
            if (nextCursor == null) {
                Logger.logMethod(TAG, "refreshBottomOfList", LogCategory.OTHER, "No more notifications to fetch.");
            } else {
                isLoading = true;
                // The adapter is told a page is loading before the request starts.
                adapter.setLoading(true);
                notificationService.fetchNotifications(nextCursor, new BottomOfListCallback(this));
            }
        }
    }

    /**
     * Opens the profile for the given username only when no other click is in flight and the
     * activity is usable, so a double tap cannot start two profile screens.
     */
    @Override
    public void onErrorMessage(String username) {
        FragmentActivity activity = q();
        if (!isClickInProgress && isActivityActive(activity)) {
            Logger.info(TAG, LogCategory.USER_INTERACTION, "User clicked on an avatar in a notification item for user: " + username);
            isClickInProgress = true;
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_USERNAME", username);
            startActivity(intent);
        }
    }

    @Override
    public void onNotificationClicked(NotificationEvent notification) {
        FragmentActivity activity = q();
        if (!isClickInProgress && isActivityActive(activity)) {
            isClickInProgress = true;
            Logger.logMethod(TAG, "onRowClicked", LogCategory.USER_INTERACTION, "Notification Item clicked - " + notification.getId());
            // A grouped notification opens its child list; any other notification goes straight to
            // its target.
            if (notification.childNotification != null) {
                startActivity(ChildNotificationActivity.newIntent(activity, notification.childNotification));
            } else {
                openNotificationTarget(notification);
            }
            // The row is marked seen locally and the whole list is redrawn, whatever screen was
            // opened.
            notification.seen = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks a screen from the notification type, and each case casts to the class for that type,
     * so type and class must agree. Story-based types go through launchSimpleTask, comments also
     * pass comment, parent and paragraph ids, and a reading-list addition runs
     * AddToReadingListTask behind a progress dialog.
     */
    public void openNotificationTarget(NotificationEvent notification) {
        switch (notification.getType()) {
            case DEDICATE:
                DedicationEvent dedicateNotification = (DedicationEvent) notification;
                launchSimpleTask(dedicateNotification.story.id, dedicateNotification.story.part.id);
                return;
            case FOLLOW:
                FollowerEvent followNotification = (FollowerEvent) notification;
                startActivity(ProfileActivity.newIntent(q(), followNotification.getActor().username));
                return;
            case FOLLOWED:
                FollowApprovedEvent followedNotification = (FollowApprovedEvent) notification;
                startActivity(ProfileActivity.newIntent(q(), followedNotification.getActor().username));
                return;
            case UPLOAD:
                UploadEvent uploadNotification = (UploadEvent) notification;
                launchSimpleTask(uploadNotification.story.id, uploadNotification.story.part.id);
                return;
            case VOTE:
                VoteEvent voteNotification = (VoteEvent) notification;
                launchSimpleTask(voteNotification.story.id, voteNotification.story.part.id);
                return;
            case MESSAGE:
                MessageNotification messageNotification = (MessageNotification) notification;
                String parentId = messageNotification.message.parentId;
                // Opens the Conversations section of the profile that owns the message.
                startActivity(ProfileActivity.newIntent(q(), messageNotification.message.owner.username, ProfileActivity.Section.CONVERSATIONS));
                return;
            case MENTION:
                MentionEvent mentionNotification = (MentionEvent) notification;
                launchSimpleTask(mentionNotification.story.id, mentionNotification.story.part.id);
                return;
            case INLINE_COMMENT:
            case COMMENT:
                CommentEvent commentNotification = (CommentEvent) notification;
                launchTask(commentNotification.story.id, commentNotification.story.part.id, commentNotification.comment.id, commentNotification.comment.parentId, commentNotification.comment.paragraphId);
                return;
            case ADD_TO_READING_LIST:
                LibraryEvent addToReadingListNotification = (LibraryEvent) notification;
                String storyId = addToReadingListNotification.story.id;
                // The progress dialog is shown before the task is queued; the task receives this
                // fragment.
                showProgressDialog();
                ThreadUtils.execute(new AddToReadingListTask(this, storyId));
                return;
            // Other types open nothing, but onNotificationClicked still marks them seen.
            default:
                return;
        }
    }

    @Override
    public void onReplyClicked(NotificationEvent notification) {
        // Ordinal 0 is a message notification, ordinals 6 and 7 are comment notifications.
        switch (notification.getType().ordinal()) {
            case 0:
                MessageNotification messageNotification = (MessageNotification) notification;
                // The analytics event records the sender and the message id before the reply
                // screen opens.
                analytics.sendEvent("notifications_feed", "message", "reply", "click", new EventProperty("messenger_username", messageNotification.message.sender.username), new EventProperty("messageid", messageNotification.message.id));
                Intent intent = new Intent(q(), ProfilePublicMessageEditActivity.class);
                intent.putExtra("INTENT_MESSAGE_ACTION_TYPE", ProfilePublicMessageEditActivity.ActionType.REPLY - 1);
                intent.putExtra("INTENT_PROFILE_OWNER_USERNAME", messageNotification.message.owner.username);
                intent.putExtra("INTENT_INTERACTION_USERNAME", messageNotification.message.sender.username);
                // Replies go to the thread root: a message whose parentId is "p1" is answered
                // under "p1", while a message with an empty parentId is answered under its own id.
                intent.putExtra("INTENT_REPLY_MESSAGE_ITEM_ID", TextUtils.isEmpty(messageNotification.message.parentId) ? messageNotification.message.id : messageNotification.message.parentId);
                intent.putExtra("INTENT_FROM_NOTIFICATIONS", true);
                startActivity(intent);
                return;
            case 6:
            case 7:
                CommentEvent commentNotification = (CommentEvent) notification;
                analytics.sendEvent("notifications_feed", "comment", "reply", "click", new EventProperty("commenter_username", commentNotification.comment.author.username), new EventProperty("commentid", commentNotification.comment.id), new EventProperty("partid", commentNotification.story.part.id));
                NotificationCommentDialogFragment replyView = NotificationCommentDialogFragment.newInstance(commentNotification);
                // The reply dialog is shown over this screen instead of opening a new activity.
                replyView.show(s(), replyView.getTag());
                return;
            default:
                return;
        }
    }

    @Override
    public void onDeleteClicked(NotificationEvent notification) {
        // Nothing happens while the activity is finishing or the fragment is detached or being
        // removed.
        if (isActivityActive(q())) {
            // Ordinal 0 is a message notification, ordinals 6 and 7 are comment notifications.
            switch (notification.getType().ordinal()) {
                case 0:
                    // Any earlier dialog is closed before the field is overwritten, so at most one
                    // confirmation stays on screen.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    MessageNotification messageNotification = (MessageNotification) notification;
                    analytics.sendEvent("notifications_feed", "message", null, "delete", new EventProperty("messenger_username", messageNotification.message.sender.username), new EventProperty("messageid", messageNotification.message.id));
                    // The PublicMessage carries the notification id as its own id and wraps the
                    // message id, which is what DeleteMessageListener receives.
                    PublicMessage publicMessage = new PublicMessage(null);
                    publicMessage.setId(messageNotification.getId());
                    Message message = new Message();
                    message.setId(messageNotification.message.id);
                    publicMessage.setMessage(message);
                    // Only the Yes button acts, through DeleteMessageListener; No simply closes
                    // the dialog.
                    dialog = new AlertDialog.Builder(o()).setTitle(R.string.delete_conversation_title).setMessage(R.string.delete_conversation_msg).setPositiveButton(R.string.yes, new DeleteMessageListener(this, messageNotification, publicMessage)).setNegativeButton(R.string.no, null).create();
                    dialog.show();
                    return;
                case 6:
                case 7:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    CommentEvent commentNotification = (CommentEvent) notification;
                    analytics.sendEvent("notifications_feed", "comment", null, "delete", new EventProperty("commenter_username", commentNotification.comment.author.username), new EventProperty("commentid", commentNotification.comment.id), new EventProperty("partid", commentNotification.story.part.id));
                    // The Comment for deletion is built from the notification's part, comment id,
                    // author, text and date.
                    Comment comment = new Comment(commentNotification.story.part.id, commentNotification.comment.id, commentNotification.comment.author.username, commentNotification.comment.text, notification.getDate(), null);
                    dialog = new AlertDialog.Builder(o()).setTitle(R.string.comment_delete_title).setMessage(R.string.comment_delete_message).setPositiveButton(R.string.yes, new DeleteCommentListener(this, comment)).setNegativeButton(R.string.no, null).create();
                    dialog.show();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onReportClicked(NotificationEvent notification) {
        if (isActivityActive(q())) {
            // Ordinal 0 is a message notification, ordinals 6 and 7 are comment notifications.
            switch (notification.getType().ordinal()) {
                case 0:
                    MessageNotification messageNotification = (MessageNotification) notification;
                    analytics.sendEvent("notifications_feed", "message", null, "report", new EventProperty("messenger_username", messageNotification.message.sender.username), new EventProperty("messageid", messageNotification.message.id));
                    // A bare user object carrying only the sender's username identifies who is
                    // reported.
                    WattpadUser user = new WattpadUser();
                    user.setUsername(messageNotification.message.sender.username);
                    // The message body goes to the report screen as a pair labelled "Comment".
                    ParcelableBasicNameValuePair pair = new ParcelableBasicNameValuePair("Comment", messageNotification.message.body);
                    startActivity(ReportActivity.newIntent(q(), ReportConfiguration.Flow.COMMENT, user, pair));
                    return;
                case 6:
                case 7:
                    CommentEvent commentNotification = (CommentEvent) notification;
                    analytics.sendEvent("notifications_feed", "comment", null, "report", new EventProperty("commenter_username", commentNotification.comment.author.username), new EventProperty("commentid", commentNotification.comment.id), new EventProperty("partid", commentNotification.story.part.id));
                    Comment comment = new Comment(commentNotification.story.part.id, commentNotification.comment.id, commentNotification.comment.author.username, commentNotification.comment.text, notification.getDate(), null);
                    startActivity(ReportActivity.newIntent(q(), ReportConfiguration.Flow.COMMENT, comment));
                    return;

                default:
                    return;
            }
        }
    }

    @Override
    public void onFollowRequestAnswered(FollowRequest followRequest, boolean accepted) {
        // Accepting sets the user's state to DEFAULT and ignoring sets IGNORED; either way the
        // request row is removed from the list.
        followRequest.getUser().setFollowRequestState(accepted ? WattpadUser.FollowRequestState.DEFAULT : WattpadUser.FollowRequestState.IGNORED);
        adapter.removeFollowRequest(followRequest);
    }

    /**
     * Story-only targets pass null for every comment field.
     */
    private void launchSimpleTask(String storyId, String partId) {
        launchTask(storyId, partId, null, null, null);
    }

    private void launchTask(String storyId, String partId, String commentId, String parentId, String paragraphId) {
        showProgressDialog();
        // LaunchTask takes paragraphId before parentId, the reverse of this method's parameter
        // order, so callers and this call must keep the two apart.
        ThreadUtils.execute(new LaunchTask(this, storyId, partId, commentId, paragraphId, parentId));
    }

    @Override
    protected void updateEmptyView() {
        // A null adapter after onDestroy, or a list with items, shows the list and hides the empty
        // view.
        if (adapter == null || !adapter.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        TextView titleView = emptyView.findViewById(R.id.empty_notification_title);
        TextView messageView = emptyView.findViewById(R.id.empty_notification_text);
        Button button = emptyView.findViewById(R.id.retry_button);
        messageView.setTypeface(Fonts.BODY);
        // When connected, the empty view says there are no notifications; when offline, it shows a
        // connection error with a retry button.
        if (NetworkUtils.getInstance().isConnected()) {
            titleView.setTypeface(Fonts.TITLE);
            titleView.setText(R.string.empty_notification_title);
            messageView.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        } else {
            titleView.setTypeface(Fonts.BODY);
            titleView.setText(R.string.connectionerror);
            button.setOnClickListener(new RetryClickListener(this));
            button.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionChanged() {
        // A new session drops cached notifications and registers for push again.
        notificationService.clearCache(true);
        pushRegistrar.registerPushNotifications();
    }

    @Override
    public void onRefreshRequested() {
        // The refresh runs as a background task that receives this fragment.
        ThreadUtils.execute(new RefreshTask(this));
    }

    @Override
    public void onPushNotification(PushNotificationManager.NotificationType pushType, Object data) {
        Logger.info(TAG, LogCategory.OTHER, "User has received a new notification of type: " + pushType.name());
        // Only pushes whose type has request code 603 refresh the list, and the runnable is posted
        // to the UI thread.
        if (pushType.getRequestCode() == 603) {
            ThreadUtils.runOnUiThread(new PushRefreshRunnable(this));
        }
    }

    final void showProgressDialog() {
        FragmentManager fragmentManager = s();
        if (fragmentManager != null) {
            // The tag "fragment_progress_tag" is how dismissProgressDialog finds this dialog
            // again; without a fragment manager nothing is shown.
            ProgressDialogFragment.newInstance("", getString(R.string.loading), true, true).show(fragmentManager, "fragment_progress_tag");
        }
    }

    void dismissProgressDialog() {
        FragmentManager fragmentManager = s();
        if (fragmentManager != null) {
            // If no fragment has that tag, nothing is dismissed.
            DialogFragment progressDialog = (DialogFragment) fragmentManager.findFragmentByTag("fragment_progress_tag");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    void deleteComment(Comment comment) {
        showProgressDialog();
        // The progress dialog is shown first; an empty list is passed with the comment, and
        // DeleteCommentCallback receives this fragment.
        commentManager.deleteComment(comment, new ArrayList<>(), new DeleteCommentCallback(this));
    }

    void deleteMessage(String username, PublicMessage publicMessage) {
        showProgressDialog();
        // Deletes the message through the message board API, and DeleteMessageCallback receives
        // this fragment.
        MessageBoardApi.deleteUserPublicMessage(username, publicMessage.getMessage(), new DeleteMessageCallback(this));
    }

    boolean isActivityActive(Activity activity) {
        // True only when the activity exists and is not finishing and the fragment is added and
        // not being removed.
        return (activity == null || activity.isFinishing() || isRemoving() || !isAdded()) ? false : true;
    }
}
