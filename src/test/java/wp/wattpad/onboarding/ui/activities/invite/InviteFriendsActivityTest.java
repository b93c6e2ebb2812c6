/*
 * Runs InviteFriendsActivity under Robolectric with AppInviteDialog replaced by a shadow that
 * records, in a static field, the content it was asked to show. Two tests open the invite page
 * through openInvitePage and press the invite button, once online and once with no active network.
 * The others check the writers suggested and the follow button, and that reaching the invite page
 * by tab or by swipe moves the underline. Helpers walk the view tree for visible texts and the
 * first enabled button, and poll the main looper until view or server state matches.
 */
package wp.wattpad.onboarding.ui.activities.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Finding friends: without Facebook the card suggests popular writers, most followed first, and
 * one can follow them from there; the invite tab takes the pager to the invite page, whose button
 * invites Facebook friends with the invite link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InviteFriendsActivityTest.ShadowAppInviteDialog.class)
public class InviteFriendsActivityTest extends WebApiTest {

    /** Stands in for the Facebook SDK's retired invite dialog: it can show, and keeps what it was given. */
    @Implements(AppInviteDialog.class)
    public static class ShadowAppInviteDialog {
        /**
         * Static and shared between tests, so every test that reads it sets it to null first;
         * otherwise content from an earlier test could make the offline check pass.
         */
        static AppInviteContent shown;

        @Implementation
        protected static boolean canShow() {
            // Returning true means that a missing dialog in the offline test cannot come from
            // canShow.
            return true;
        }

        @Implementation
        protected static void show(Activity activity, AppInviteContent content) {
            // Records the content instead of showing anything; the activity argument is not used.
            shown = content;
        }
    }

    @Test
    public void inviteButtonShowsTheInviteLink() throws Exception {
        ShadowAppInviteDialog.shown = null;
        InviteFriendsActivity activity = openInvitePage();

        activity.findViewById(R.id.invite_facebook_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Parsing the app link lets the path and each query parameter be checked on their own,
        // whatever the host or the order of the parameters.
        Uri link = Uri.parse(ShadowAppInviteDialog.shown.getApplinkUrl());
        assertEquals("/img/fb-app-invite/invite.html", link.getPath());
        assertEquals("facebook", link.getQueryParameter("utm_medium"));
        assertEquals("app_invites", link.getQueryParameter("utm_content"));
        // snackbarText returns null when no snackbar is shown, which fails this equality as well.
        assertEquals(activity.getString(R.string.onboarding_invite_friends_sent), snackbarText(activity));
    }

    @Test
    public void inviteButtonOfflineShowsNoDialog() throws Exception {
        ShadowAppInviteDialog.shown = null;
        InviteFriendsActivity activity = openInvitePage();
        // With no active network info, code that asks ConnectivityManager sees the device as
        // offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.invite_facebook_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowAppInviteDialog.shown);
        // The connection-error snackbar is shown in place of the dialog.
        assertEquals(activity.getString(R.string.connectionerror), snackbarText(activity));
    }

    /**
     * Logs in, builds the activity and taps the invite tab at its Tab ordinal, which the test also
     * uses as its index in tabTitleListContainer. It idles the looper so the page switch has run
     * before the caller presses anything.
     */
    private static InviteFriendsActivity openInvitePage() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        activity.tabTitleListContainer.getChildAt(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen, so callers can compare the result directly.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void popularWritersAreSuggestedAndFollowed() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

        // texts rebuilds the list from the views on each call. The wait holds until the
        // suggestions have filled in, marked by writer2 heading the list.
        await(() -> !texts(activity.viewPager).isEmpty() && texts(activity.viewPager).get(0).startsWith("writer2"));
        List<String> shown = texts(activity.viewPager);
        assertTrue(shown.get(0).startsWith("writer2"));
        assertTrue(shown.contains("newcomer3"));

        // followButtonOf takes the first enabled button in view order, which the test expects to
        // be the button on writer2's row, since that row comes first.
        followButtonOf(activity.viewPager).performClick();
        // Polls the server until writer2 reports being followed by the logged-in reader1.
        await(() -> user("writer2").optBoolean("following"));

        activity.tabTitleListContainer.getChildAt(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal()).performClick();
        assertEquals(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal(), activity.viewPager.getCurrentItem());
        // Child 1 is the invite tab title and child 0 the first tab; only the tab of the current
        // page shows its underline.
        assertEquals(View.VISIBLE, activity.tabTitleListContainer.getChildAt(1).findViewById(R.id.tab_title_underline).getVisibility());
        assertEquals(View.INVISIBLE, activity.tabTitleListContainer.getChildAt(0).findViewById(R.id.tab_title_underline).getVisibility());
    }

    @Test
    public void swipingToTheInvitePageUnderlinesItsTab() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

        // The page is changed on the pager itself, not through a tab, so the underline must follow
        // the pager's page change, which runs when the looper idles.
        activity.viewPager.setCurrentItem(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.tabTitleListContainer.getChildAt(1).findViewById(R.id.tab_title_underline).getVisibility());
        assertEquals(View.INVISIBLE, activity.tabTitleListContainer.getChildAt(0).findViewById(R.id.tab_title_underline).getVisibility());
    }

    /** The texts of the text views (not buttons) under the view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Button extends TextView, so buttons are excluded explicitly. Hidden text views are
        // skipped, while a ViewGroup's children are visited whatever the group's own visibility.
        if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first enabled button under the view. */
    private static Button followButtonOf(View view) {
        // Searches depth first in child order, skipping disabled buttons. It returns null when
        // none is enabled, so the caller's performClick would throw.
        if (view instanceof Button && view.isEnabled()) {
            return (Button) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = followButtonOf(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * The following flag read from this answer is relative to the account that is logged in.
     */
    private static JSONObject user(String username) {
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl(username),
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
    }

    /**
     * Up to 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds. The closing
     * assert fails if done never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
