package wp.wattpad.discover.search.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.search.model.promoted.PromotedStory;
import wp.wattpad.util.WpFeaturesManager;

/**
 * The story search results, one row per found story with its title; pages are appended.
 */
public class StorySearchAdapter extends ArrayAdapter<PromotedStory> {

    public StorySearchAdapter(Context context, SubscriptionStatusHelper subscriptionManager, WpFeaturesManager featuresManager) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void addStories(List<PromotedStory> stories) {
        addAll(stories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        PromotedStory story = getItem(position);
        // A shown row counts as an impression of a promoted story.
        story.onImpression();
        row.setText(story.story.getTitle());
        return row;
    }

    public void destroy() {
        clear();
    }
}
