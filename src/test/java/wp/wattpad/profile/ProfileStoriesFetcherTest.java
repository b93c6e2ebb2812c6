/*
 * Calls the app component's profileStoriesFetcher directly, without a screen. With no user logged
 * in, a location update must fail with a message. After reader1 follows writer2 through
 * userManager, a follow-status fetch must map each non-empty name to whether it is followed. Both
 * calls report through listeners that store their outcome in an AtomicReference, which the test
 * polls with ProfileActivityTest.waitFor.
 */
package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wp.wattpad.profile.ProfileActivityTest.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;

/**
 * A location change is refused with a message while no user is logged in. The follow states of
 * listed users come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoriesFetcherTest extends WebApiTest {

    @Test
    public void locationIsNotSentWhileLoggedOut() {
        AtomicReference<String> outcome = new AtomicReference<>();
        // No login happens in this test, so the update runs with no user logged in. Each callback
        // writes its outcome, so the wait ends either way.
        AppState.getAppComponent().profileStoriesFetcher().updateLocation("Lisbon", new ProfileStoriesFetcher.LocationCallback() {
            @Override
            public void onSuccess() {
                outcome.set("sent");
            }

            @Override
            public void onFailure(String message) {
                outcome.set(message);
            }
        });
        waitFor(() -> outcome.get() != null);
        // onSuccess would have stored "sent", so only the failure message passes here.
        assertEquals("Log in to change your profile.", outcome.get());
    }

    @Test
    public void followStatusTellsWhichUsersAreFollowed() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Follows writer2 first, so the status fetch has one followed user to report.
        AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("writer2"), new UserManager.FollowListener() {
            @Override
            public void onFollowFailed(String message, int errorCode) {
                outcome.set(message);
            }

            @Override
            public void onFollowSucceeded(List<String> usernames) {
                outcome.set(usernames);
            }
        });
        waitFor(() -> outcome.get() != null);
        // Clears the reference so the next wait ends only on the status result, not on the follow
        // result.
        outcome.set(null);
        AppState.getAppComponent().profileStoriesFetcher().fetchFollowStatus(Arrays.asList("writer2", "", "reader2"), new ProfileStoriesFetcher.FollowStatusListener() {
            @Override
            public void onFollowStatusLoaded(Map<String, Boolean> userToFollowStatus) {
                outcome.set(userToFollowStatus);
            }

            @Override
            public void onFollowStatusError() {
                outcome.set("error");
            }
        });
        waitFor(() -> outcome.get() != null);
        // The empty name is skipped; a user not followed reads false.
        assertEquals("{reader2=false, writer2=true}", new java.util.TreeMap<>((Map<?, ?>) outcome.get()).toString());
    }
}
