/*
 * Shows a profile's message board as a list under a post-message header, loading pages through
 * FeedApi with ConversationsFeedCallback as the listener. loadFeed requests the first page at the
 * top and sets isRefreshing; loadMoreConversations requests later pages by URL and is held back by
 * isLoadingFeed. Results come back on the UI thread through ConversationsFeedSuccessRunnable or
 * FeedFailureRunnable. These update the adapter, the flags, nextPageUrl and the pending-message
 * search. scrollToMessage starts that search when the message is not yet in the list.
 */
package wp.wattpad.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.Message;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

public class ConversationsFragment extends ProfileTabFragment {

    static final String LOG_TAG = "u";

    MessageBoardAdapter feedAdapter;

    FeedApi.FeedListener feedListener;
    /**
     * True from view creation until the first result or failure arrives, and again while a later
     * page is in flight; the result runnables write it on the UI thread and loadMoreConversations
     * reads it.
     */
    volatile boolean isLoadingFeed;
    String nextPageUrl;
    /**
     * Id of a message to scroll to once it is loaded; cleared when it is found or when the search
     * gives up.
     */
    String pendingMessageId;
    View listHeaderView = null;
    /**
     * Set by loadFeed so a second top refresh is not started while one runs. It is cleared by the
     * success runnable, by FeedFailureRunnable for errors other than "1131" while the adapter
     * exists, and by onDestroyView.
     */
    boolean isRefreshing = false;
    /**
     * Counts the extra pages fetched while searching for pendingMessageId; at 3 the search stops.
     */
    int searchAttempts = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_conversations_fragment, container, false);
        AppState.getAppComponent().localeManager().applyLocale(view);
        // Set before any early return, so loadMoreConversations requests nothing until the first
        // page or error clears it.
        this.isLoadingFeed = true;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ProfileActivity)) {
            return view;
        }
        this.user = ((ProfileActivity) activity).getProfileUser();
        if (this.user == null || this.user.getUsername() == null) {
            return view;
        }
        this.isCurrentUser = this.user.getUsername().equals(AppState.getAppComponent().accountManager().getLoginUserName());
        // A non-null restricted view replaces the layout and no feed is set up.
        View headerView = getRestrictedView(view, this.user);
        if (headerView != null) {
            return headerView;
        }
        this.listHeaderView = inflater.inflate(R.layout.profile_conversations_headerview_layout, null);
        LinearLayout postButton = (LinearLayout) this.listHeaderView.findViewById(R.id.post_message_button);
        TextView postButtonText = (TextView) this.listHeaderView.findViewById(R.id.message_button_text);
        RoundedSmartImageView userAvatarImageButton = (RoundedSmartImageView) this.listHeaderView.findViewById(R.id.post_user_avatar);
        postButtonText.setTypeface(Fonts.PRIMARY);
        // One's own profile with an avatar shows that avatar. Otherwise the logged-in user's
        // avatar is shown if it has one, and if not, no image is loaded.
        if (this.isCurrentUser && !TextUtils.isEmpty(this.user.getAvatarUrl())) {
            ImageUtils.loadImage(this, userAvatarImageButton, this.user.getAvatarUrl(), R.drawable.placeholder);
        } else {
            WattpadUser user = AccountManager.getLoggedInUser();
            if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
                ImageUtils.loadImage(this, userAvatarImageButton, user.getAvatarUrl(), R.drawable.placeholder);
            }
        }
        this.feedListener = new ConversationsFeedCallback(this);
        postButton.setOnClickListener(new PostMessageClickListener(this));
        this.listView = (InfiniteScrollingListView) view.findViewById(R.id.conversations_feed_listview);
        // The header occupies list position 0, which is why feed positions are passed to
        // setSelection plus one.
        this.listView.addHeaderView(this.listHeaderView);
        InfiniteScrollingListView infiniteScrollingListView = this.listView;
        // Only the bottom padding changes, to the action bar height; the other three sides keep
        // their values.
        infiniteScrollingListView.setPadding(infiniteScrollingListView.getPaddingLeft(), this.listView.getPaddingTop(), this.listView.getPaddingRight(), UiHelper.getActionBarHeight(getActivity()));
        this.listView.setBottomThresholdListener(new ConversationsScrollThresholdListener(this));
        this.feedAdapter = new MessageBoardAdapter(getActivity(), ImageLoader.forFragment(this), new ArrayList<>(), this.user, this.isCurrentUser, new ProfileActivityFeedListener(this));
        this.listView.setAdapter(this.feedAdapter);
        // The loading footer stays visible until the first result or error hides it.
        this.listView.setLoadingFooterVisible(true);
        loadFeed();
        return view;
    }

    @Override
    public void updateUser(WattpadUser user) {
        this.user = user;
        // Without a connection the new user is stored but nothing is reloaded.
        if (NetworkUtils.getInstance().isConnected()) {
            loadFeed();
        }
    }

    @Override
    public void onDestroyView() {
        if (this.feedAdapter != null) {
            // Only one's own feed is cached, and before destroy so the events are still present.
            // feedAdapter is then nulled, which the result runnables check when late results
            // arrive.
            if (this.isCurrentUser) {
                FeedApi.cacheFeed(this.feedAdapter.getEvents(), FeedApi.FeedType.MESSAGE_BOARD);
            }
            this.isRefreshing = false;
            this.feedAdapter.destroy();
            this.feedAdapter = null;
        }
        if (this.feedListener != null) {
            this.feedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the reply extra, the first message matching by id is either
        // removed or given the new reply count and latest replies; no match changes nothing.
        // Without the extra, the whole feed reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && this.feedAdapter != null) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("INTENT_REPLY_PARENT_MESSAGE_ITEM")) {
                Message message = (Message) data.getParcelableExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM");
                List<FeedItem> feedItems = this.feedAdapter.getEvents();
                for (FeedItem feedData : feedItems) {
                    if (feedData instanceof MessageFeedItem) {
                        MessageFeedItem messageData = (MessageFeedItem) feedData;
                        if (message.getId() != null && messageData.getMessage() != null && message.getId().equals(messageData.getMessage().getId())) {
                            if (data.getBooleanExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM_DELETED", false)) {
                                this.feedAdapter.removeEvent(messageData);
                            } else {
                                messageData.getMessage().setReplyCount(message.getReplyCount());
                                messageData.getMessage().setLatestReplies(message.getReplies());
                            }
                            this.feedAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                return;
            }
            // The reload runs only while the host is a ProfileActivity with a named profile user,
            // the same guard onCreateView uses.
            FragmentActivity activity = getActivity();
            if (activity instanceof ProfileActivity) {
                WattpadUser user = ((ProfileActivity) activity).getProfileUser();
                if (user != null && user.getUsername() != null) {
                    loadFeed();
                }
            }
        }
    }

    @Override
    public void scrollToMessage(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            // Positions count from the first event, and plus one skips the header. A message not
            // yet loaded has its id kept, so each later feed page is searched for it.
            int position = 0;
            if (this.feedAdapter != null) {
                for (FeedItem feedData : this.feedAdapter.getEvents()) {
                    if (feedData.getId().equals(messageId)) {
                        this.listView.setSelection(position + 1);
                        return;
                    }
                    position++;
                }
            }
            this.pendingMessageId = messageId;
        }
    }

    @Override
    public ProfileTabFragment.TabType getTabType() {
        return ProfileTabFragment.TabType.Conversations;
    }

    public void loadFeed() {
        // Skipped while a top refresh is running, so placeholders are removed and a fetch is sent
        // once per refresh.
        if (this.feedAdapter != null && !this.isRefreshing) {
            this.feedAdapter.removePlaceholders();
            FeedApi.fetchFeed(this.feedListener, FeedApi.FeedType.MESSAGE_BOARD, this.user.getUsername(), FeedApi.RefreshPosition.REFRESH_AT_TOP, FeedApi.ReturnType.data, null, null, null, false);
            this.isRefreshing = true;
        }
    }

    // Requests the next page of the feed; returns false when nothing was requested.
    static boolean loadMoreConversations(ConversationsFragment fragment) {
        boolean loading = fragment.isLoadingFeed;
        boolean requested = true;
        // A page is requested only when no load is running, at least one item is shown, and a
        // next-page URL exists. On false, ConversationsFeedSuccessRunnable shows the not-found snackbar.
        if (!loading && fragment.feedAdapter.getEvents().size() > 0 && !TextUtils.isEmpty(fragment.nextPageUrl)) {
            MessageBoardApi.fetchMessagesByUrl(fragment.feedListener, fragment.nextPageUrl, FeedApi.RefreshPosition.REFRESH_AT_BOTTOM);
            // The footer stays visible while the page loads; the success or failure runnable hides
            // it.
            fragment.listView.setLoadingFooterVisible(true);
        } else {
            requested = false;
        }
        return requested;
    }

    // Opens the profile of the given user unless it is the profile already shown.
    static void openProfile(ConversationsFragment fragment, String username) {
        Activity activity = fragment.getActivity();
        if (!TextUtils.isEmpty(username) && activity instanceof ProfileActivity) {
            WattpadUser profileUser = ((ProfileActivity) activity).getProfileUser();
            // With no profile user known, any non-empty username opens a new profile; the username
            // already shown opens nothing.
            if (profileUser == null || !username.equals(profileUser.getUsername())) {
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_USERNAME", username);
                activity.startActivity(intent);
            }
        }
    }
}
