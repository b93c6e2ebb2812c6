/*
 * Covers the tag screen reached through a deep link. openTag feeds a VIEW intent for a tag path to
 * ParseDeepLinkActivity, takes the BrowseCategoryTagActivity intent it starts, and sets that
 * activity up as visible. The tests check the title and story list, that a related topic opens
 * another tag screen, how TopicsAdapter reports appended items, and the message shown for a tag
 * with no stories. Each wait polls the main looper under a 30-second deadline that fails the test.
 */
package wp.wattpad.discover.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.WebApiTest;
import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.adapters.TopicsAdapter;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.linking.ui.activities.ParseDeepLinkActivity;
import wp.wpbeta.R;

/**
 * A tag link opens the tag's screen, which lists the stories with that tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTagTest extends WebApiTest {

    @Test
    public void tagLinkListsTheTagsStories() throws InterruptedException {
        BrowseCategoryTagActivity activity = openTag("summer");
        assertEquals("#summer", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.browse_tag_stories_list);
        // The test waits until both stories are in the adapter before laying the list out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the RecyclerView is what creates its child views; without this,
        // getChildAt(0) would have no child to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.story_title);
        assertEquals("Stars Over the Orchard", first.getText().toString());
    }

    @Test
    public void theOtherTagsOfTheStoriesOpenTheirOwnStories() throws InterruptedException {
        BrowseCategoryTagActivity activity = openTag("summer");
        RecyclerView topics = activity.findViewById(R.id.browse_tag_related_topics);
        waitFor(() -> topics.getAdapter().getItemCount() == 3);
        // The first topic is bound by hand as view type 0, so no layout pass is needed to get a
        // clickable item.
        RecyclerView.ViewHolder holder = topics.getAdapter().createViewHolder(topics, 0);
        topics.getAdapter().bindViewHolder(holder, 0);
        String tag = ((TextView) holder.itemView).getText().toString();
        // Any of the three related tags is accepted, since the test does not fix which one comes
        // first.
        assertTrue(tag, tag.equals("#poetry") || tag.equals("#friendship") || tag.equals("#sea"));
        holder.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseCategoryTagActivity.class.getName(), next.getComponent().getClassName());
        // The topic extra holds the bare name, so "#" is added to compare it with the shown text.
        assertEquals(tag, "#" + ((TopicListItem) next.getSerializableExtra("topic")).getName());
    }

    @Test
    public void addedTopicsAreInsertedAfterTheShownOnes() {
        TopicsAdapter adapter = new TopicsAdapter();
        // The array records the start position and item count of the latest insert notification;
        // each call overwrites the previous values.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.addItems(Arrays.asList(new TopicListItem("sea", TopicListItem.Type.TAG)));
        adapter.addItems(Arrays.asList(new TopicListItem("poetry", TopicListItem.Type.TAG), new TopicListItem("summer", TopicListItem.Type.TAG)));
        // After one item, adding two must report insertion at position 1 with a count of 2, so the
        // new items are appended after the one already shown.
        assertArrayEquals(new int[] {1, 2}, inserted);
    }

    @Test
    public void tagWithoutStoriesSaysSo() throws InterruptedException {
        BrowseCategoryTagActivity activity = openTag("dragons");
        TextView message = activity.findViewById(R.id.browse_tag_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No stories are tagged #dragons yet.", message.getText().toString());
    }

    private static BrowseCategoryTagActivity openTag(String tag) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storyapp.example/tags/" + tag));
        Activity link = Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get();
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(BrowseCategoryTagActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the activity's views, so list lookups and the message's visibility
        // reflect a shown screen.
        return Robolectric.buildActivity(BrowseCategoryTagActivity.class, next).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds from the first check.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes, this assertion fails the test with "timed out" instead of
            // looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
