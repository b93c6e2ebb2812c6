/*
 * Pages through reading lists, one ReadingListStoriesFragment per list, passing each list to its
 * fragment as a parcelable argument under a shared key. The fragment reads that list in onCreate
 * and builds a story adapter and a request URL for the list's stories; onCreateView then wires the
 * RecyclerView and starts the first fetch. A page view can be requested through setUserVisibleHint
 * before onCreate has read the list; it is then deferred with trackPending and sent at the end of
 * onCreate.
 */
package wp.wattpad.ui.adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.models.AnalyticsParam;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListRepository;
import wp.wattpad.ui.ViewBackgrounds;
import wp.wattpad.ui.activities.ReadingListsActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.theme.ThemePreferences;
import wp.wpbeta.R;

/**
 * Adapter class responsible for providing
 * {@link ReadingListStoriesFragment}s for a given
 * {@link ReadingList} list.
 */
public class ReadingListPagerAdapter extends androidx.fragment.app.report {

    /**
     * Held by reference, so getCount reflects later changes the caller makes to this list.
     */
    private List<ReadingList> readingLists;

    public ReadingListPagerAdapter(FragmentManager fm, List<ReadingList> readingLists) {
        super(fm);

        this.readingLists = readingLists;
    }

    @Override
    public int getCount() {
        return readingLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return readingLists.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        ReadingListStoriesFragment fragment = new ReadingListStoriesFragment();
        Bundle args = new Bundle();
        // The key must match the one read in ReadingListStoriesFragment.onCreate.
        args.putParcelable("rlf_extra_reading_list", readingLists.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment responsible for presenting the stories
     * associated with a single {@link ReadingList}. This fragment
     * can be retrieved by calling {@link #getItem(int)} in {@link ReadingListPagerAdapter}.
     */
    public static class ReadingListStoriesFragment extends Fragment {

        @Inject
        ReadingListRepository readingListRepository;
        @Inject
        ThemePreferences themeSource;
        @Inject
        AnalyticsManager analytics;
        ReadingListStoryAdapter adapter;
        ReadingList readingList;
        String requestUrl;
        View emptyState;
        TextView emptyStateText;
        TextView emptyStateButton;
        private boolean trackPending;
        private RecyclerView recyclerView;
        /**
         * Taken from the host activity when it is a ReadingListsActivity, so pages share recycled
         * row views; otherwise it stays null.
         */
        private RecyclerView.RecycledViewPool sharedPool;

        @Override
        public void onCreate(Bundle savedInstance) {
            super.onCreate(savedInstance);
            AppState.getAppComponent().inject(this);
            Bundle params = getArguments();
            if (params != null) {
                readingList = params.getParcelable("rlf_extra_reading_list");
            }
            // Without a list id no request URL can be built, so adapter stays null and loadStories
            // later shows the retry empty state.
            if (readingList == null || TextUtils.isEmpty(readingList.getId())) {
                return;
            }
            if (getActivity() instanceof ReadingListsActivity) {
                sharedPool = ((ReadingListsActivity) getActivity()).getSharedRecycledViewPool();
            }
            adapter = new ReadingListStoryAdapter(getActivity(), -1, new ReadingListStoryListener(this));
            Map<String, String> params_ = new HashMap<>();
            // Limits the response to the next-page URL and the story fields the rows need.
            params_.put("fields", "nextUrl,stories(id,title,voteCount,readCount,tags,numParts,cover,description)");
            requestUrl = UrlUtils.addQueryParams(UrlManager.getListStoriesUrl(readingList.getId()), params_);
            // Track a page view that was requested before the reading list was available
            if (trackPending) {
                trackPageView();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
            View v = inflater.inflate(R.layout.fragment_reading_list, container, false);
            emptyState = v.findViewById(R.id.empty_state);
            emptyStateText = (TextView) v.findViewById(R.id.empty_state_text);
            emptyStateButton = (TextView) v.findViewById(R.id.empty_state_button);
            emptyStateButton.setBackground(ViewBackgrounds.createRippleBackground(getActivity(), themeSource.getPrimaryColor(), themeSource.getPrimaryDarkColor(), false));
            emptyStateButton.setOnClickListener(new EmptyStateButtonListener(this));
            recyclerView = (RecyclerView) v.findViewById(R.id.list_stories);
            // adapter is null here when onCreate returned early; loadStories then shows the empty
            // state.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setRecycledViewPool(sharedPool);
            recyclerView.addOnScrollListener(new ReadingListScrollListener(this));
            // Loading starts here rather than in onCreate because it needs the empty-state views
            // found above.
            loadStories();
            return v;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                // The hint can arrive before onCreate, while readingList has not been read yet.
                if (readingList == null) {
                    trackPending = true;
                }
                else {
                    trackPageView();
                }
            }
        }

        private void loadStories() {
            // Either null leads to the retry message with the button hidden; a non-null adapter is
            // also told to stop loading and paging.
            if (readingList == null || adapter == null) {
                if (adapter != null) {
                    adapter.setLoading(false);
                    adapter.setCanLoadMore(false);
                }
                emptyState.setVisibility(View.VISIBLE);
                emptyStateButton.setVisibility(View.GONE);
                emptyStateText.setText(R.string.discover_browse_topic_module_retry_text);
                return;
            }
            adapter.setLoading(true);
            emptyState.setVisibility(View.GONE);
            // The callback is given this fragment, so the results can update the adapter and the
            // empty-state views.
            readingListRepository.fetchListStories(requestUrl, new ReadingListStoriesCallback(this), 20);
        }

        private void trackPageView() {
            if (readingList != null) {
                analytics.sendEvent("app", "page", null, "view", new AnalyticsParam("page", "featured"),
                        new AnalyticsParam("reading_listid", readingList.getId()));
            }
        }
    }
}
