/*
 * Feeds response JSON to MarketingBannerManager.updateBanner, then checks what getBanner and
 * isVisible report. The main looper is idled after updates so that work queued by the update runs
 * before the checks. One test covers dismissal, with and without the dismissable flag, and the
 * other covers the responses that clear the banner.
 */
package wp.wattpad.util.marketingbanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;

/**
 * The banner a response carries is shown until the user dismisses it (where allowed), and is kept
 * for the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingBannerManagerTest {

    @Test
    public void onlyADismissableBannerCanBeDismissed() throws Exception {
        MarketingBannerManager manager = AppState.getAppComponent().marketingBannerManager();
        // The banner is not dismissable and its background colour is not a colour, yet it must
        // still be kept and stay visible.
        manager.updateBanner(new JSONObject("{\"marketing_banner\":{\"title\":\"Sale\",\"dismissable\":false,\"background_color\":\"nope\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // updateDismissedState runs before isVisible, so visibility reflects dismissal handling
        // for a banner that cannot be dismissed.
        manager.updateDismissedState();
        assertTrue(manager.isVisible());

        // This response has no dismissable key, and the check below finds the banner dismissable,
        // so an absent flag is read as true.
        manager.updateBanner(new JSONObject("{\"marketing_banner\":{\"title\":\"Sale\",\"background_color\":\"#FF0000\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A manager made later in the session finds the same banner.
        assertTrue(new MarketingBannerManager(new BannerParser(), AppState.getAppComponent().preferenceStore(),
                AppState.getAppComponent().uiScheduler()).getBanner().getDismissable());
        manager.updateDismissedState();
        // For a dismissable banner the same updateDismissedState call now hides it.
        assertFalse(manager.isVisible());
    }

    @Test
    public void aResponseWithoutBannerOrTitleClearsIt() throws Exception {
        MarketingBannerManager manager = AppState.getAppComponent().marketingBannerManager();
        manager.updateBanner(new JSONObject("{\"marketing_banner\":{\"title\":\"Sale\"}}"));
        // An empty title counts as no banner, so getBanner is null after this update.
        manager.updateBanner(new JSONObject("{\"marketing_banner\":{\"title\":\"\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getBanner());
        // A response without a marketing_banner key also leaves nothing visible.
        manager.updateBanner(new JSONObject("{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isVisible());
    }
}
