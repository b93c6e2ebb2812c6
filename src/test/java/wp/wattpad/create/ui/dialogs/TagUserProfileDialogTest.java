/*
 * Checks that tapping a user mention opens that user's card and that the card opens their profile.
 * After logging in, it hosts the test in a ProfileActivity and clicks a TagUrlSpan pointing at
 * another user's page. It polls until a TagUserProfileDialog fragment exists and has loaded its
 * user. It then checks the card's name and description, taps the avatar, and checks the started
 * profile intent.
 */
package wp.wattpad.create.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.ui.views.TagUrlSpan;
import wp.wattpad.profile.ProfileActivity;
import wp.wpbeta.R;

/**
 * From a mention, a tapped @name shows the user's card, fetched from the server, and the
 * card's avatar opens that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class TagUserProfileDialogTest extends WebApiTest {

    @Test
    public void aTappedMentionShowsTheUsersCardWhichOpensTheirProfile() throws Exception {
        // The login must succeed, otherwise the assertion stops the test before any screen is
        // built.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(AppState.getContext(), "reader1")).setup().get();
        // The header name view only serves as the clicked view handed to the span's onClick.
        new TagUrlSpan("https://www.storyapp.example/user/writer2").onClick(activity.findViewById(R.id.profile_header_user_name));
        // The card is looked up again on each poll, because the fragment is added, and its user
        // loaded, only as the looper runs.
        waitFor(() -> card(activity) != null && card(activity).user != null);
        TagUserProfileDialog card = card(activity);
        assertEquals("@writer2", ((TextView) card.rootView.findViewById(R.id.profile_header_user_name)).getText().toString());
        assertEquals("Writes stories.", ((TextView) card.rootView.findViewById(R.id.tag_description)).getText().toString());

        // Activities already queued by setup are discarded, so the next one taken is the one
        // started by the avatar tap.
        shadowOf(activity).clearNextStartedActivities();
        card.rootView.findViewById(R.id.profile_header_avatar).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("writer2", profile.getStringExtra("INTENT_PROFILE_USERNAME"));
    }

    /**
     * Returns the first TagUserProfileDialog among the activity's fragments, or null while none
     * has been added.
     */
    private static TagUserProfileDialog card(ProfileActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TagUserProfileDialog) {
                return (TagUserProfileDialog) fragment;
            }
        }
        return null;
    }

    /**
     * This runs at most 250 rounds of idling and a 20 ms sleep, about 5 seconds. On timeout it
     * returns quietly, so the caller's next assertion is what fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
