/*
 * Opens a story when its row in a stories page is tapped. The tapped view's adapter position picks
 * the story from the page's adapter, and that story is passed to the activity's openStory.
 */
package wp.wattpad.create.ui.activities;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoryClickListener
    implements View.OnClickListener
{

    final MyStoriesActivity.StoriesPage holder;
    final MyStoriesActivity activity;

    StoryClickListener(MyStoriesActivity.StoriesPage storiespage, MyStoriesActivity mystoriesactivity)
    {
        holder = storiespage;
        activity = mystoriesactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = holder.storiesList.getChildAdapterPosition(view);
        // NO_POSITION is returned for a view that is no longer bound, such as a
        // row being removed. The tap is ignored.
        if (i != RecyclerView.NO_POSITION)
        {
            // The position comes from the RecyclerView while the story comes from the adapter's
            // list, so the two must stay in step for the tapped story to open.
            MyStory mystory = holder.storiesAdapter.getStories().get(i);
            Logger.info(MyStoriesActivity.LOG_TAG, "setupStoriesList()", LogCategory.USER_INTERACTION, "Used tapped on a story in the story list view");
            activity.openStory(mystory);
        }
    }
}
