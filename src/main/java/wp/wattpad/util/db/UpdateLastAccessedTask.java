package wp.wattpad.util.db;

import android.content.ContentValues;

/**
 * Stamps a story's row with the current time (database_last_cached_time), which keeps a story
 * that is still read from being evicted.
 */
class UpdateLastAccessedTask implements Runnable
{
    private final StoryDbAdapter adapter;
    private final String storyId;

    UpdateLastAccessedTask(StoryDbAdapter adapter, String storyId)
    {
        this.adapter = adapter;
        this.storyId = storyId;
    }

    @Override
    public void run()
    {
        // updateStory adds the current time to the values itself.
        adapter.updateStory(storyId, new ContentValues());
    }
}
