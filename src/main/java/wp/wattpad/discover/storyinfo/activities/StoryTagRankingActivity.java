/*
 * Takes the story id from its intent, asks the tag rankings fetcher for that story's rankings, and
 * adds one formatted line per ranking to a plain list. A failure shows a load-failed snackbar. The
 * subscription is kept so that onDestroy can dispose it.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.reactivex.disposables.Disposable;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * A story's place among the stories of each of its tags.
 */
public class StoryTagRankingActivity extends WattpadActivity {
    private static final String EXTRA_STORY_ID = "story_id";

    private Disposable rankings;

    /**
     * The story id is the only extra; onCreate reads it back under the same key.
     */
    public static Intent newIntent(Context context, Story story) {
        return new Intent(context, StoryTagRankingActivity.class).putExtra(EXTRA_STORY_ID, story.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_tag_ranking);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.story_tag_ranking_list)).setAdapter(adapter);
        // Rankings are added in the order the list gives them. An empty list leaves the view empty
        // and shows no snackbar.
        rankings = AppState.getAppComponent().tagRankingsFetcher().getTagRankings(getIntent().getStringExtra(EXTRA_STORY_ID))
                .subscribe(list -> {
                    for (TagRanking ranking : list) {
                        // The format arguments are rank, tag and total in that order. For example,
                        // rank 3 of 120 in the tag fantasy passes 3, fantasy, 120.
                        adapter.add(getString(R.string.story_tag_ranking, ranking.getRank(), ranking.getTag(), ranking.getTotal()));
                    }
                }, error -> SnackbarUtils.showSnackbar(this, R.string.load_failed));
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending request from filling the adapter or showing a snackbar after
        // the activity is destroyed.
        rankings.dispose();
        super.onDestroy();
    }
}
