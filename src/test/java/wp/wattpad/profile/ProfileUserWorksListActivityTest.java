/*
 * Checks the works count shown on ProfileActivity. On writer2's profile seen by reader1, a tap
 * opens ProfileUserWorksListActivity, which loads writer2's story ids; tapping a row then opens
 * StoryInfoActivity at that row's position. On writer2's own profile, the count drops after a
 * local story is deleted through myWorksManager. Started activities are rebuilt by hand from the
 * intent Robolectric recorded.
 */
package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.profile.ProfileActivityTest.waitFor;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wpbeta.R;

/**
 * The works count of another user's profile opens that user's published works, and a
 * work opens its details; on one's own profile the count follows one's deleted stories.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileUserWorksListActivityTest extends WebApiTest {

    @Test
    public void worksCountOpensTheUsersWorks() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), "writer2")).setup().get();
        waitFor(() -> "writer2".equals(((TextView) profile.findViewById(R.id.profile_header_user_name)).getText().toString()));

        // The tap only records an intent; the works screen is built from it on the following
        // lines.
        profile.findViewById(R.id.profile_works_count).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileUserWorksListActivity.class.getName(), intent.getComponent().getClassName());
        ProfileUserWorksListActivity works = Robolectric.buildActivity(ProfileUserWorksListActivity.class, intent).setup().get();
        // isLoading is cleared once the works have loaded; only then are the adapter's ids read.
        waitFor(() -> !works.isLoading);
        assertEquals(Arrays.asList("1001", "1002", "1003"), works.worksAdapter.getStoryIds());

        RecyclerView list = works.findViewById(R.id.user_works_list);
        // The RecyclerView has a holder for position 2 only after it has laid out, so the test
        // waits before reading the row.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Letters to Nobody", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.text1)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(works).getNextStartedActivity();
        assertEquals(StoryInfoActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row's index, 2, is passed on, so the details screen opens at the third story.
        // A missing extra would read 0.
        assertEquals(2, details.getIntExtra("sia_initial_position", 0));
    }

    @Test
    public void ownWorksCountFollowsADeletedStory() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), "writer2")).setup().get();
        // The server gives writer2 two works, so the count starts at "2" before the local
        // deletion.
        waitFor(() -> "2".equals(((TextView) profile.findViewById(R.id.profile_works_count)).getText().toString()));

        MyStory story = new MyStory(new JSONObject("{\"id\":\"1001\",\"title\":\"The Lighthouse Keeper\"}"));
        // A story not yet uploaded is removed on this device alone.
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        // saveStory stores the story on the device and returns its key, which deleteStory needs to
        // find the stored row.
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        // A null listener, so the result is seen only through the profile's count.
        AppState.getAppComponent().myWorksManager().deleteStory(story, null);
        waitFor(() -> "1".equals(((TextView) profile.findViewById(R.id.profile_works_count)).getText().toString()));
        // With a count of 1, the title takes its singular form.
        assertEquals("Work", ((TextView) profile.findViewById(R.id.profile_works_count_title)).getText().toString());
    }
}
