/*
 * Fetches up to 20 stories by searching for the tag on a background thread. On the UI thread it
 * then fills the story list and a horizontal row of related tags gathered from those stories.
 * Results and messages are ignored once the activity is no longer valid. An empty result or a
 * connection error is shown as text in the message view. The story adapter holds the only record
 * of what is listed, and story taps read their ids from it.
 */
package wp.wattpad.discover.browse.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.discover.browse.adapter.TopicStoryAdapter;
import wp.wattpad.discover.browse.adapters.TopicsAdapter;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.discover.browse.models.TopicStory;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The stories of one tag or topic, named by the "topic" extra, headed by the other tags of those
 * stories. Tapping a story opens its details, with the other listed stories to swipe through;
 * tapping a tag opens that tag's stories.
 */
public class BrowseCategoryTagActivity extends WattpadActivity implements TopicStoryAdapter.OnStoryClickListener {
    static final String EXTRA_TOPIC = "topic";
    /**
     * Limits the search answer to these story fields; tags must stay in the list because the
     * related row is built from them.
     */
    private static final String STORY_FIELDS = "stories(id,title,cover,description,tags,readCount,voteCount,numParts,user),nextUrl";

    TopicStoryAdapter adapter;
    TopicsAdapter relatedTopics;
    TextView messageView;

    public static Intent newIntent(Context context, TopicListItem topic) {
        return new Intent(context, BrowseCategoryTagActivity.class).putExtra(EXTRA_TOPIC, topic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_category_tag);
        // Requires the extra set by newIntent, since getName is called on it straight away.
        final TopicListItem topic = (TopicListItem) getIntent().getSerializableExtra(EXTRA_TOPIC);
        setTitle(getString(R.string.tag, topic.getName()));
        messageView = findViewById(R.id.browse_tag_message);
        RecyclerView list = findViewById(R.id.browse_tag_stories_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicStoryAdapter(this);
        list.setAdapter(adapter);
        RecyclerView topics = findViewById(R.id.browse_tag_related_topics);
        topics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tapping a related tag opens another instance of this activity for that tag.
        relatedTopics = new TopicsAdapter(new ArrayList<>(), related -> startActivity(newIntent(this, related)));
        topics.setAdapter(relatedTopics);
        loadStories(topic);
    }

    /**
     * The stories come from a search for "#tag", on a background thread.
     */
    private void loadStories(final TopicListItem topic) {
        Map<String, String> params = new HashMap<>();
        // For the topic fantasy the query is #fantasy, with at most 20 results.
        params.put("query", "#" + topic.getName());
        params.put("limit", "20");
        params.put("fields", STORY_FIELDS);
        final String url = UrlUtils.addQueryParams(UrlManager.getSearchStoriesUrl(), params);
        ThreadUtils.execute(() -> {
            try {
                // Runs on the worker thread; a missing stories array or entries that are not
                // objects simply give fewer stories.
                JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                JSONArray array = JsonUtils.getJsonArrayOrDefault(page, "stories", null);
                final List<TopicStory> stories = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject story = JsonUtils.getJsonObjectOrDefault(array, i, null);
                    if (story != null) {
                        stories.add(new TopicStory(new Story(story)));
                    }
                }
                ThreadUtils.runOnUiThread(() -> showStories(topic, stories));
            } catch (ConnectionUtilsException e) {
                // The error reaches the UI as the exception's message text.
                ThreadUtils.runOnUiThread(() -> showMessage(e.getMessage()));
            }
        });
    }

    void showStories(TopicListItem topic, List<TopicStory> stories) {
        // The answer can arrive after the activity has finished; in that case no view is touched.
        if (!isActivityStateValid()) {
            return;
        }
        if (stories.isEmpty()) {
            showMessage(getString(R.string.browse_tag_no_stories, topic.getName()));
        } else {
            adapter.addStories(stories);
            // A LinkedHashSet keeps tags in first-seen order and drops repeats, and the current
            // tag is then removed by exact name. For example, topic fantasy with stories tagged
            // [fantasy, magic] and [magic, dragons] gives magic, dragons.
            LinkedHashSet<String> tags = new LinkedHashSet<>();
            for (TopicStory story : stories) {
                // Stories without details add no tags.
                if (story.getStory() != null) {
                    tags.addAll(story.getStory().getTags());
                }
            }
            tags.remove(topic.getName());
            List<TopicListItem> related = new ArrayList<>();
            for (String tag : tags) {
                related.add(new TopicListItem(tag, TopicListItem.Type.TAG));
            }
            relatedTopics.addItems(related);
        }
    }

    /**
     * Shared by the empty case and the error case; each message replaces the previous text and
     * makes the view visible.
     */
    void showMessage(String message) {
        if (isActivityStateValid()) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStoryClicked(TopicStory story, int position) {
        // Collects the ids of every listed story in list order, so the details screen can swipe
        // through them, starting at the tapped one.
        List<String> ids = new ArrayList<>();
        for (TopicStory listed : adapter.getStories()) {
            ids.add(listed.getId());
        }
        startActivity(StoryInfoIntentBuilder.forStories(this, ids).setInitialStoryId(story.getId()).build());
    }
}
