/*
 * Shows a profile's About tab as a RecyclerView of ProfileSection rows, built from the profile
 * user taken from the hosting ProfileActivity. onCreateView sets up the list and calls
 * refreshItems. refreshItems replaces the rows with those from buildItems, then asks
 * ReadingListManager for the reading lists, whose results come back through readingListCallback.
 * For one's own profile, the fragment adds reading-list and publishing listeners in onCreateView
 * and removes them in onDestroyView; these listeners edit single rows through the shared adapter.
 * Methods that touch the list check adapter first, since it stays null whenever onCreateView
 * returned early.
 */
package wp.wattpad.profile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class AboutFragment extends ProfileTabFragment {

    static final String LOG_TAG = "tale";

    @Inject
    public ReadingListManager readingListManager;
    TextView noItemTextView;
    RecyclerView aboutFeed;
    ProfileAboutAdapter adapter;
    String pendingText;

    @Inject
    public LocaleManager viewInjector;

    @Inject
    public MyWorksManager publishingManager;

    @Inject
    public AccountManager accountManager;

    @Inject
    public WpFeaturesManager featuresManager;
    boolean viewCreated = false;
    private Map<String, Integer> wallets = null;
    private MyWorksManager.SyncListener publishListener = new AboutPublishListener(this);
    private ReadingListManager.ListChangeListener readingListListener = new AboutReadingListListener(this);
    /**
     * Used by both fetch paths in refreshItems and by the offline path in updateUser, so every
     * reading-list result reaches the adapter the same way.
     */
    ReadingListManager.ListsLoadListener readingListCallback = new ReadingListLoadCallback(this);
    private LinearLayoutManager layoutManager = null;
    private Dialog dialog = null;
    String nextListsUrl;

    @Override
    public ProfileTabFragment.TabType getTabType() {
        return ProfileTabFragment.TabType.About;
    }

    /** Whether this fragment is still on the given activity. */
    boolean isFragmentAttached(FragmentActivity activity) {
        return activity != null && isAdded() && getActivity() == activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds only the description row, and only on one's own profile once rows exist; when no
        // description row is found the index is below zero and nothing is redrawn.
        if (this.isCurrentUser && this.adapter != null && this.adapter.getItemCount() > 0) {
            int descriptionIndex = this.adapter.indexOfType(ProfileSection.SectionType.DESCRIPTION);
            if (descriptionIndex >= 0) {
                this.adapter.notifyItemChanged(descriptionIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView, which already uses viewInjector,
        // accountManager and featuresManager.
        AppState.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_about_fragment, container, false);
        this.viewInjector.applyLocale(view);
        this.viewCreated = true;
        FragmentActivity activity = getActivity();
        // This early return and the ones below leave adapter null, which turns refreshItems,
        // updateUser, onResume and the listeners into no-ops for this view.
        if (!(activity instanceof ProfileActivity)) {
            return view;
        }
        ProfileActivity profileActivity = (ProfileActivity) activity;
        this.user = profileActivity.getProfileUser();
        if (this.user == null || this.user.getUsername() == null) {
            return view;
        }
        this.isCurrentUser = this.user.getUsername().equals(this.accountManager.getLoginUserName());
        // Wallets are read only for one's own profile with paid content enabled; they may still be
        // null, and buildItems then skips the wallet row until setWallets supplies them.
        if (this.isCurrentUser && this.featuresManager.isEnabled(WpFeaturesManager.Feature.PAID_CONTENT)) {
            this.wallets = profileActivity.getWallets();
        }
        // A non-null restricted view replaces the whole layout, and the feed is not built for it.
        View headerView = getRestrictedView(view, this.user);
        if (headerView != null) {
            return headerView;
        }
        this.noItemTextView = (TextView) view.findViewById(R.id.profile_no_item_textView);
        this.aboutFeed = (RecyclerView) view.findViewById(R.id.about_feed);
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter starts with an empty list; refreshItems below fills it.
        this.adapter = new ProfileAboutAdapter(getActivity(), ImageLoader.forFragment(this), new ArrayList<>(), this.isCurrentUser, new AboutFeedActionHandler(this));
        this.aboutFeed.setLayoutManager(this.layoutManager);
        this.aboutFeed.setAdapter(this.adapter);
        this.aboutFeed.addOnScrollListener(new AboutFeedScrollListener(this));
        int marginBottom = requireActivity().getResources().getDimensionPixelSize(R.dimen.about_feed_description_margin_below);
        Paint dividerPaint = new Paint();
        dividerPaint.setColor(requireActivity().getResources().getColor(R.color.about_feed_item_border));
        // Each item is decorated with the divider paint and the bottom margin read just above.
        this.aboutFeed.addItemDecoration(new AboutFeedItemDecoration(this, dividerPaint, marginBottom));
        refreshItems(true);
        // Listeners are added only for one's own profile; onDestroyView removes them under the
        // same check, so each add has a matching remove.
        if (this.isCurrentUser) {
            this.readingListManager.addListChangeListener(this.readingListListener);
            this.publishingManager.addSyncListener(this.publishListener);
        }
        return view;
    }

    private void refreshItems(boolean refreshing) {
        if (this.adapter == null) {
            return;
        }
        // Rows from buildItems go in first; reading-list rows arrive later through
        // readingListCallback once the manager answers.
        this.adapter.addItems(buildItems(), refreshing);
        if (refreshing) {
            this.adapter.setCanLoadMore(true);
        }
        // Another user's lists are fetched by username, while one's own lists come from loadLists.
        if (!this.isCurrentUser) {
            this.readingListManager.fetchLists(this.user.getUsername(), null, true, this.readingListCallback);
        } else {
            this.readingListManager.loadLists(this.readingListCallback, true);
        }
    }

    private List<ProfileSection> buildItems() {
        List<ProfileSection> items = new ArrayList<>();
        // Rows are added in a fixed order: follow approval, wallet, description, stories,
        // following, reading-list header. For example, another user with the default approval
        // state, no published stories and five followings gets just DESCRIPTION and FOLLOWING.
        if (this.user.getFollowApprovalState() != WattpadUser.FollowApprovalState.DEFAULT) {
            items.add(new ProfileSection(this.user, ProfileSection.SectionType.FOLLOW_APPROVAL));
        }
        if (this.isCurrentUser && this.featuresManager.isEnabled(WpFeaturesManager.Feature.PAID_CONTENT) && this.wallets != null) {
            items.add(new ProfileSection(this.user, ProfileSection.SectionType.WALLET, this.wallets));
        }
        items.add(new ProfileSection(this.user, ProfileSection.SectionType.DESCRIPTION));
        if (this.isCurrentUser || this.user.getNumStoriesPublished() > 0) {
            // The id "published_stories_id" is the key that refreshItemsByUsername and
            // containsUsername later use to find this row; one's own profile shows it even with
            // zero stories.
            items.add(new ProfileSection(this.user, ProfileSection.SectionType.STORIES, "published_stories_id", null, this.user.getNumStoriesPublished()));
        }
        if (this.user.getNumFollowing() > 0) {
            items.add(new ProfileSection(this.user, ProfileSection.SectionType.FOLLOWING, null, null, this.user.getNumFollowing()));
        }
        if (this.isCurrentUser && this.user.getNumLists() > 0) {
            items.add(new ProfileSection(this.user, ProfileSection.SectionType.READING_LIST_HEADER));
        }
        return items;
    }

    /**
     * This rebuilds the rows with refreshing true, and the reading lists come again, as they may
     * have come before the wallets.
     */
    public void setWallets(Map<String, Integer> wallets) {
        this.wallets = wallets;
        refreshItems(true);
    }

    public void scrollToReadingLists() {
        int readingListHeaderLocation;
        // Targets the first READING_LIST row, not the header row; before the lists have loaded no
        // such row exists and nothing scrolls.
        if (this.aboutFeed != null && this.adapter != null && (readingListHeaderLocation = this.adapter.indexOfType(ProfileSection.SectionType.READING_LIST)) != -1) {
            this.layoutManager.scrollToPositionWithOffset(readingListHeaderLocation, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 refreshes the following rows only when the result carries a non-zero
        // INTENT_EDIT_FOLLOWING_COUNTS extra; request 3 refreshes the published-stories row on
        // one's own profile. The result code is not checked.
        if (requestCode == 2) {
            if (data != null && data.getIntExtra("INTENT_EDIT_FOLLOWING_COUNTS", 0) != 0 && this.adapter != null) {
                this.adapter.refreshItemsOfType(ProfileSection.SectionType.FOLLOWING);
            }
        } else if (requestCode == 3 && this.adapter != null && this.isCurrentUser) {
            this.adapter.refreshItemsByUsername("published_stories_id");
        }
    }

    @Override
    public void updateUser(WattpadUser user) {
        this.user = user;
        // The cast below holds because adapter is only created after onCreateView has found a
        // ProfileActivity host.
        if (this.adapter != null) {
            // Online, refreshItems rebuilds the rows and fetches the lists again. Offline, the
            // rows are rebuilt and the lists the manager already holds are passed straight to
            // readingListCallback with a null second argument.
            if (NetworkUtils.getInstance().isConnected()) {
                refreshItems(true);
            } else {
                this.adapter.addItems(buildItems(), true);
                List<ReadingList> items = this.readingListManager.getReadingLists();
                this.readingListCallback.onListsLoaded(items, null);
            }
            ((ProfileActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onDestroyView() {
        // Tear-down mirrors onCreateView: the adapter is reset, an open dialog is cancelled, and
        // the own-profile listeners are removed, all before super.onDestroyView.
        if (this.adapter != null) {
            this.adapter.reset();
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
            this.dialog = null;
        }
        if (this.isCurrentUser) {
            this.readingListManager.removeListChangeListener(this.readingListListener);
            this.publishingManager.removeSyncListener(this.publishListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The refresh work is handed to an AboutRefreshTask through ThreadUtils.execute rather
        // than done here.
        ThreadUtils.execute(new AboutRefreshTask(this));
    }

    @Override
    public boolean canChildScrollUp() {
        // Returns true when there is no list yet or the first visible view cannot be found. It
        // returns false only when item 0 is shown with its top exactly at the padding: first
        // visible 0, top 16, padding top 16 gives 16 - 16 = 0, so false; a top of 4 gives true.
        if (this.adapter == null || this.layoutManager == null) {
            return true;
        }
        int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        View listItem = this.layoutManager.findViewByPosition(firstVisibleItem);
        if (listItem != null) {
            return !(firstVisibleItem == 0 && listItem.getTop() - this.layoutManager.getPaddingTop() == 0);
        }
        return true;
    }

    // Lets the listeners of this package trigger a refresh of the private item list.
    static void refreshItemsOf(AboutFragment fragment, boolean refreshing) {
        fragment.refreshItems(refreshing);
    }
}
