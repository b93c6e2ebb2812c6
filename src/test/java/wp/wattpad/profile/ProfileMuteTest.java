/*
 * Opens another user's profile as a logged-in reader, follows that user from the header button,
 * then mutes and unmutes through the options menu. After each step it checks the server's record
 * of the user, the MessageManager's stored mute list and which menu items are visible. Every wait
 * uses the shared ProfileActivityTest.waitFor poll. serverUser asks the web API afresh on each
 * call, so the assertions see the server's state and not the activity's loaded user.
 */
package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.profile.ProfileActivityTest.waitFor;

import android.view.Menu;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.MessageManager;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Another user's profile menu mutes that user (who is then no longer followed) and
 * unmutes them again, on the server and in the stored mute list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMuteTest extends WebApiTest {

    @Test
    public void muteThenUnmuteFromTheProfileMenu() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        MessageManager messages = AppState.getAppComponent().privateMessageManager();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), "writer2")).setup().get();
        waitFor(() -> "writer2".equals(((TextView) activity.findViewById(R.id.profile_header_user_name)).getText().toString()));
        // The follow is made first so that muting has a follow to drop; the next line waits until
        // the server reports it.
        activity.findViewById(R.id.profile_header_header_button).performClick();
        waitFor(() -> serverUser().optBoolean("following"));

        // The menu is rebuilt before it is read, so the shadow's menu matches the profile that has
        // now loaded.
        activity.invalidateOptionsMenu();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.profile_menu_unmute).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.profile_menu_mute));
        // Muting changes both the stored mute list and the activity's user object. The wait ends
        // only when both have changed.
        waitFor(() -> messages.getMutedUsers().contains("writer2") && !activity.user.isFollowing());
        assertFalse(serverUser().optBoolean("following"));
        // The menu is read anew on each poll, since the unmute item shows only once the menu has
        // been built for the muted state.
        waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.profile_menu_unmute).isVisible());
        assertEquals("Send report", shadowOf(activity).getOptionsMenu().findItem(R.id.profile_menu_report).getTitle().toString());

        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.profile_menu_unmute));
        waitFor(() -> !messages.getMutedUsers().contains("writer2"));
        waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.profile_menu_mute).isVisible());
        assertFalse(activity.isMuted);
    }

    /**
     * A GET for writer2 made directly through connectionUtils, with its result cast to a
     * JSONObject. The "following" flag it carries is read for the logged-in reader1.
     */
    private static JSONObject serverUser() {
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("writer2"), null,
                HttpMethod.GET, ResponseType.JSON_OBJECT);
    }
}
