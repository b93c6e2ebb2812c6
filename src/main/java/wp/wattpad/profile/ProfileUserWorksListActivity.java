package wp.wattpad.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * Another user's published works, named by the "INTENT_PROFILE_USERNAME" extra, loaded page by
 * page as the list is scrolled to its end; a story opens its details among the user's works.
 */
public class ProfileUserWorksListActivity extends WattpadActivity {
    String username;
    String nextUrl;
    boolean isLoading;
    UserWorksAdapter worksAdapter;
    View loadingView;
    View emptyView;

    public static Intent newIntent(Context context, String username) {
        return new Intent(context, ProfileUserWorksListActivity.class).putExtra("INTENT_PROFILE_USERNAME", username);
    }

    @Override
    public int getActivityType() {
        return ActivityType.STANDARD;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user_works);
        username = getIntent().getStringExtra("INTENT_PROFILE_USERNAME");
        if (username == null) {
            finish();
            return;
        }
        loadingView = findView(R.id.user_works_loading);
        emptyView = findView(R.id.user_works_empty);
        worksAdapter = new UserWorksAdapter(new UserWorksListener(this));
        // The first stories hide the screen's spinner; later pages show the adapter's loading row.
        worksAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (!worksAdapter.getStoryIds().isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        RecyclerView list = (RecyclerView) findView(R.id.user_works_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(worksAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (worksAdapter.hasMore() && layoutManager.findLastVisibleItemPosition() >= worksAdapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    /** Asks for the page after those shown, unless one is loading. */
    void loadNextPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        worksAdapter.setLoading(true);
        AppState.getAppComponent().profileStoriesFetcher().fetchStories(username, nextUrl, new StoriesLoadCallback(this));
    }

    View getRootView() {
        return getContentView();
    }

    /** Opens the story's details, paging through the user's works shown here. */
    void handleStoryAction(String storyId, int position) {
        startActivity(StoryInfoIntentBuilder.forStories(this, worksAdapter.getStoryIds()).setInitialStoryId(storyId).showUserWorksVersion().build());
    }
}
