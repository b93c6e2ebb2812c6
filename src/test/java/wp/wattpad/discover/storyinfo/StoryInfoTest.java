/*
 * Drives the story details screen under Robolectric, backed by the base class's web API, for a
 * known story, an unknown id, the signed-in author's own story, another user's story, and
 * sponsored and unsponsored stories. It also checks the thread on which StoryInfoLoader delivers
 * the author's own story. Each screen case builds the activity from an intent and waits for the
 * details list to turn visible. It then lays the list out, so that header rows such as the title,
 * tags and parts exist before their views are looked up. waitFor idles the main looper between
 * polls; layout and text are small view helpers.
 */
package wp.wattpad.discover.storyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.discover.storyinfo.activities.StoryTagRankingActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

/**
 * A story id opens its details (title, author, parts, tags, similar stories); a tag opens
 * the story's tag rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryInfoTest extends WebApiTest {

    @Test
    public void storyIdShowsItsDetails() {
        // Story 1001 is expected to have the title, author line, two tags and at least four parts
        // asserted below; only the fourth part's title is compared.
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1001").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Rows of a ListView exist only after measure and layout, so this must come before any
        // lookup of the title, author, tags or parts views.
        layout(list);
        assertEquals("The Lighthouse Keeper", text(activity, R.id.story_info_title));
        assertEquals("by writer2", text(activity, R.id.story_info_author));
        ViewGroup tags = activity.findViewById(R.id.story_info_tags);
        assertEquals("#mystery", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("#sea", ((TextView) tags.getChildAt(1)).getText().toString());
        // The tags stand apart.
        assertTrue(tags.getChildAt(1).getLeft() > tags.getChildAt(0).getRight());
        // Parts are children of one ViewGroup in story order, so child 3 is the fourth part.
        ViewGroup parts = activity.findViewById(R.id.story_info_parts_list);
        assertEquals("The Answer", ((TextView) parts.getChildAt(3)).getText().toString());
        View similar = activity.findViewById(R.id.story_info_similar_layout);
        // Similar stories arrive separately from the details, so their section needs its own wait.
        // Its RecyclerView must also be laid out before getChildAt(0) returns a row.
        waitFor(() -> similar.getVisibility() == View.VISIBLE);
        RecyclerView similarList = similar.findViewById(R.id.story_info_similar_list);
        layout(similarList);
        // Exactly one similar story is expected for 1001, namely 1002.
        assertEquals(1, similarList.getAdapter().getItemCount());
        assertEquals("Stars Over the Orchard", ((TextView) similarList.getChildAt(0).findViewById(R.id.story_info_similar_title)).getText().toString());

        // Clicking the second tag chip starts the rankings screen. Robolectric records the started
        // intent instead of launching it, so the ranking activity is built from that intent here.
        tags.getChildAt(1).performClick();
        Intent rankings = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryTagRankingActivity.class.getName(), rankings.getComponent().getClassName());
        StoryTagRankingActivity rankingActivity = Robolectric.buildActivity(StoryTagRankingActivity.class, rankings).setup().get();
        ListView rankingList = rankingActivity.findViewById(R.id.story_tag_ranking_list);
        // Each row reads as #rank in tag (of total), and the rows follow the story's tag order,
        // mystery before sea.
        waitFor(() -> rankingList.getAdapter().getCount() == 2);
        assertEquals("#1 in mystery (of 1)", rankingList.getAdapter().getItem(0));
        assertEquals("#1 in sea (of 2)", rankingList.getAdapter().getItem(1));
    }

    @Test
    public void unknownStoryIdShowsAnError() {
        // 9999 is an id the web API does not serve.
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "9999").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        TextView error = activity.findViewById(R.id.story_info_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The server answers 404, which the app words as its general error.
        assertEquals(activity.getString(R.string.general_unknown_error), error.getText().toString());
        // On error, both the loading spinner and the list are gone, leaving only the message.
        assertEquals(View.GONE, activity.findViewById(R.id.story_info_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.story_info_list).getVisibility());
    }

    @Test
    public void ownStoryOpensItsSettings() {
        // The login must happen before the activity is built, because the edit control is shown
        // only when the signed-in user is the story's author.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1001").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        View edit = activity.findViewById(R.id.story_info_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        Intent[] settings = new Intent[1];
        // The settings screen starts only after asynchronous work, so the next started activity is
        // polled. The one-element array lets the lambda hand the intent out, since a lambda cannot
        // assign a local variable.
        waitFor(() -> (settings[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CreateStorySettingsActivity.class.getName(), settings[0].getComponent().getClassName());
        // The settings screen receives the story as a MyStory parcelable under extra_story.
        assertEquals("1001", ((MyStory) settings[0].getParcelableExtra("extra_story")).getId());
    }

    @Test
    public void ownStoryArrivesOnTheUiThreadWithImageModerationOn() {
        // The image moderation flag is switched on before loading, because the delivery thread is
        // checked with that flag set.
        AppState.getAppComponent().wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.IMAGE_MODERATION_FLOW, true);
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        Thread[] delivered = new Thread[1];
        // Only onLibraryChanged is watched, and it records the thread it ran on; the other two
        // callbacks are left empty.
        StoryInfoLoader.loadMyStory("1001", new StoryInfoLoader.StoryListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onListChanged(String storyId, String error) {
            }

            @Override
            public void onLibraryChanged(Story story, boolean inLibrary) {
                delivered[0] = Thread.currentThread();
            }
        });
        // waitFor idles the main looper, which runs any callback posted to it; the assertion then
        // requires that the callback ran on the main thread rather than a worker.
        waitFor(() -> delivered[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), delivered[0]);
    }

    @Test
    public void anotherUsersStoryOffersNoSettings() {
        // With a user other than the story's author signed in, the edit control must stay gone.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1001").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        assertEquals(View.GONE, activity.findViewById(R.id.story_info_edit).getVisibility());
    }

    @Test
    public void sponsoredStoryNamesItsSponsor() {
        // Both ad features must be on for the sponsor lookup to run in this case; sponsorStory
        // gives story 1001 a label and a sponsor name on the web API.
        AppState.getAppComponent().wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED, true);
        AppState.getAppComponent().wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.THIRD_PARTY_NATIVE_ADS_ENABLED, true);
        webApi.sponsorStory("1001", "Harbour Books", "Brought to you by");
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1001").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        // The sponsor row shows up later than the list, after its own lookup, so it has its own
        // wait.
        waitFor(() -> activity.findViewById(R.id.story_info_sponsor).getVisibility() == View.VISIBLE);
        assertEquals("Brought to you by", text(activity, R.id.story_info_sponsor_label));
        assertEquals("Harbour Books", text(activity, R.id.story_info_sponsor_name));
    }

    @Test
    public void storyWithoutCampaignShowsNoSponsor() {
        AppState.getAppComponent().wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED, true);
        AppState.getAppComponent().wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.THIRD_PARTY_NATIVE_ADS_ENABLED, true);
        Intent intent = StoryInfoIntentBuilder.forStory(AppState.getContext(), "1002").build();
        StoryInfoActivity activity = Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.story_info_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        // With no sponsor there is no visible change to wait for, so the wait is on the sponsor
        // manager recording 1002 as checked. A final idle then runs any UI update still queued
        // before the row is asserted gone.
        waitFor(() -> AppState.getAppComponent().sponsoredStoryInfoManager().isStoryInCheckedList("1002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.story_info_sponsor).getVisibility());
    }

    private static void layout(View view) {
        // Measures exactly 1000 by 4000 pixels and lays out at the origin, so that adapter-backed
        // children are created and positioned; the tag chips' left and right edges come from this
        // pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
    }

    private static String text(StoryInfoActivity activity, int id) {
        // The cast is unchecked, so the id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Same loop as the details header case: a 30 second deadline, with an idle of the main
        // looper and a 20 ms sleep after each failed check.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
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
