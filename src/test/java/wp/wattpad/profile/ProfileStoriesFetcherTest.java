package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static wp.wattpad.profile.ProfileActivityTest.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;

/**
 * A location change is refused with a message while no user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoriesFetcherTest extends WebApiTest {

    @Test
    public void locationIsNotSentWhileLoggedOut() {
        AtomicReference<String> outcome = new AtomicReference<>();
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
        assertEquals("Log in to change your profile.", outcome.get());
    }
}
