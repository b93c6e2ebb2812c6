/*
 * Shows a titled list of stories fetched from the intent's url, and loads further pages through
 * StorySubpageLoader when the list scrolls near its end or the retry button is tapped. onCreate
 * reads the title, url and tracking info from the intent, builds the loader and the adapter, and
 * then starts the first load. Each load marks the adapter as loading and hands its result to a
 * StoriesObserver. Sharing a story shows a progress dialog, which is kept in a field so it can be
 * dismissed later, including in onDestroy.
 */
package wp.wattpad.discover.home.subpage.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.subpage.DiscoverSubpageTrackingInfo;
import wp.wattpad.discover.home.subpage.StorySubpageLoader;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.adapters.LoadMoreAdapter;
import wp.wpbeta.R;

/**
 * A "view all" page: the stories at a URL, page by page, under a title.
 */
public class DiscoverStorySubpageActivity extends WattpadActivity {
    static final String LOG_TAG = DiscoverStorySubpageActivity.class.getSimpleName();

    View loadingSpinner;
    View errorView;
    TextView errorText;
    View retryButton;
    StorySubpageAdapter storiesAdapter;
    StorySubpageLoader storyLoader;
    DiscoverSubpageTrackingInfo moduleInfo;
    boolean trackInitialView;
    /**
     * When this is set, onDestroy disposes it so that a pending load no longer reaches a destroyed
     * activity.
     */
    Disposable storiesDisposable;
    ShareDialog shareDialog;
    private ProgressDialog progressDialog;

    /**
     * onCreate reads these extras back under the same keys. trackingInfo travels as a
     * Serializable, and url must parse as an HttpUrl.
     */
    public static Intent newIntent(Context context, String title, String url, DiscoverSubpageTrackingInfo trackingInfo, ShareAction shareAction) {
        return new Intent(context, DiscoverStorySubpageActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("module_info", trackingInfo)
                .putExtra("share_action", shareAction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_story_subpage);
        setTitle(getIntent().getStringExtra("title"));
        moduleInfo = (DiscoverSubpageTrackingInfo) getIntent().getSerializableExtra("module_info");
        // This is true only on a fresh start. After a recreation such as a rotation,
        // savedInstanceState is non-null, so the field is false.
        trackInitialView = savedInstanceState == null;
        loadingSpinner = findViewById(R.id.subpage_loading);
        errorView = findViewById(R.id.subpage_error);
        errorText = findViewById(R.id.subpage_error_text);
        retryButton = findViewById(R.id.subpage_retry);
        // HttpUrl.get throws on a string that is not a well-formed http or https URL, so a bad url
        // extra fails here before any load starts.
        storyLoader = new StorySubpageLoader(AppState.getAppComponent().connectionUtils(), Schedulers.io(),
                AppState.getAppComponent().uiScheduler(), HttpUrl.get(getIntent().getStringExtra("url")));
        storiesAdapter = new StorySubpageAdapter(this, new SubpageStoryListener(this));
        RecyclerView list = findViewById(R.id.subpage_stories);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(storiesAdapter);
        list.addOnScrollListener(new LoadMoreAdapter.LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                loadStories();
            }
        });
        retryButton.setOnClickListener(view -> {
            // The button is disabled and the error hidden before the retry load starts, so another
            // tap on this button cannot start a second load.
            retryButton.setEnabled(false);
            errorView.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.VISIBLE);
            loadStories();
        });
        loadStories();
    }

    /**
     * Loads the next page, unless the last was loaded.
     */
    void loadStories() {
        // hasMore turns false once the loader's next URL is null, that is, after the server names
        // no further page.
        if (!storyLoader.hasMore()) {
            return;
        }
        // The adapter is marked before subscribing, so its canLoadMore is false and further scroll
        // events do not request the same page again.
        storiesAdapter.setLoading(true);
        storyLoader.loadStories().subscribe(new StoriesObserver(this));
    }

    @Override
    protected void onDestroy() {
        // This is null if no load ever stored a disposable.
        if (storiesDisposable != null) {
            storiesDisposable.dispose();
        }
        // An open progress dialog is dismissed before the activity goes away, so its window is not
        // left attached to a destroyed activity.
        hideProgressDialog(this);
        super.onDestroy();
    }

    /**
     * Loads the story, then ShareStoryCallback opens the share dialog for it.
     */
    static void shareStory(DiscoverStorySubpageActivity activity, String storyId) {
        // The dialog is indeterminate and is stored on the activity, so hideProgressDialog can
        // dismiss it from anywhere.
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true);
        AppState.getAppComponent().storyService().getStoryAsync(storyId, BaseStoryService.DEFAULT_DETAILS,
                new ShareStoryCallback(activity, storyId));
    }

    static void hideProgressDialog(DiscoverStorySubpageActivity activity) {
        // progressDialog stays null until a share starts, and it may already be dismissed, so both
        // cases are checked.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
