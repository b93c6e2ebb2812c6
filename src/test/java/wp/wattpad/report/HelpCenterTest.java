/*
 * Walks the help and report screens as a user would and checks the ticket that reaches the web
 * API. Items in the report_items list are tapped by their titles, and text is typed into the first
 * item once a message field is shown. Each test notes how many tickets the server held before
 * sending, so its own ticket is found at that index. Some tests fetch and wait for the stored
 * support tree; one removes it so the bundled tree is used. The helpers at the end find items, tap
 * them and wait, running the main looper between polls.
 */
package wp.wattpad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.PreferenceStore;
import wp.wpbeta.R;

/**
 * In the help center, known issues and topic articles come from the support site and a
 * message written under a topic reaches support as a ticket of that topic's type; a content report
 * follows the stored support tree and names the reported story, a user report from the profile
 * follows the tree that comes with the app; a logged-out reporter first gives a name and an email.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest extends WebApiTest {
    @Test
    public void messageUnderTheAccountTopicBecomesATicket() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // The list starts empty and fills after a load, so the first title is read only once a
        // child exists.
        await(() -> items(activity).getChildCount() > 0);
        assertEquals("Stories are slow to load", text(activity, 0));

        // Each tap runs the main looper, so the next page is already shown when the next title is
        // looked up.
        tap(activity, "Tell us more about your problem");
        tap(activity, "Account");
        assertEquals("I can't log in", text(activity, 0));
        tap(activity, "I still need help");
        // Counted before sending, so the ticket this test creates is the one at this index,
        // whatever earlier tests left on the server.
        int sent = webApi.supportTickets().size();
        ((EditText) items(activity).getChildAt(0)).setText("I forgot which email I used.");
        // Calls the menu handler directly with the activity's send item, as a click on that menu
        // entry would.
        activity.onOptionsItemSelected(activity.sendMenuItem);

        // Sending works in the background, so the count is polled until the server holds the new
        // ticket.
        await(() -> webApi.supportTickets().size() > sent);
        JsonObject ticket = webApi.supportTickets().get(sent);
        assertEquals("account_problems", ticket.get("type").getAsString());
        assertEquals("I forgot which email I used.", ticket.get("description").getAsString());
        assertEquals("reader1", ticket.get("username").getAsString());
    }

    @Test
    public void storyReportFollowsTheSupportTreeAndNamesTheStory() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        PreferenceStore preferences = AppState.getAppComponent().preferenceStore();
        // The fetch stores the tree under support_tree in lifetime preferences. Waiting for that
        // key lets the story report read the fetched tree.
        ReportManager.fetchSupportTree();
        await(() -> preferences.getString(PreferenceStore.Type.LIFETIME, "support_tree", null) != null);
        Story story = new Story();
        story.setId("1001");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, ReportActivity.newIntent(RuntimeEnvironment.getApplication(),
                ReportConfiguration.Flow.STORY, story)).setup().get();

        int sent = webApi.supportTickets().size();
        tap(activity, "It is spam");
        ((EditText) items(activity).getChildAt(0)).setText("Adverts in every part.");
        activity.onOptionsItemSelected(activity.sendMenuItem);

        await(() -> webApi.supportTickets().size() > sent);
        JsonObject ticket = webApi.supportTickets().get(sent);
        assertEquals("inappropriate_content", ticket.get("type").getAsString());
        assertEquals("story", ticket.get("category").getAsString());
        // Only the end of the link is checked, so the assertion holds whatever host the story link
        // carries.
        assertTrue(ticket.getAsJsonObject("fields").get("Reported Story").getAsString().endsWith("/story/1001"));
    }

    @Test
    public void userReportFromTheProfileMenuFollowsTheBundledTree() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The start's fetch of the support tree failed: the tree that comes with the app leads.
        PreferenceStore preferences = AppState.getAppComponent().preferenceStore();
        // Waiting for the start's fetch to land before removing the key keeps a late fetch from
        // writing the tree back after the removal.
        await(() -> preferences.getString(PreferenceStore.Type.LIFETIME, "support_tree", null) != null);
        preferences.remove(PreferenceStore.Type.LIFETIME, "support_tree");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(RuntimeEnvironment.getApplication(), "writer2")).setup().get();
        // The menu is used only after the profile user has loaded, since the report names that
        // user.
        await(() -> profile.getProfileUser() != null);
        profile.onOptionsItemSelected(shadowOf(profile).getOptionsMenu().findItem(R.id.profile_menu_report));
        // Robolectric records the intent the profile starts instead of launching it, so the report
        // screen is built from that recorded intent.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        int sent = webApi.supportTickets().size();
        send(activity, "They harass me", "Insults under every story.");

        await(() -> webApi.supportTickets().size() > sent);
        JsonObject ticket = webApi.supportTickets().get(sent);
        assertEquals("user", ticket.get("category").getAsString());
        // As with the story link, only the ending is compared, here the profile path of writer2.
        assertTrue(ticket.getAsJsonObject("fields").get("Reported User's Profile").getAsString().endsWith("/user/writer2"));
    }

    @Test
    public void loggedOutReporterGivesNameAndEmailBeforeSending() throws Exception {
        // No login here: a logged-out reporter is what brings up the name and email dialog.
        PreferenceStore preferences = AppState.getAppComponent().preferenceStore();
        ReportManager.fetchSupportTree();
        await(() -> preferences.getString(PreferenceStore.Type.LIFETIME, "support_tree", null) != null);
        Story story = new Story();
        story.setId("1002");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, ReportActivity.newIntent(RuntimeEnvironment.getApplication(),
                ReportConfiguration.Flow.STORY, story)).setup().get();
        int sent = webApi.supportTickets().size();
        tap(activity, "It is spam");
        ((EditText) items(activity).getChildAt(0)).setText("Copied from elsewhere.");
        activity.onOptionsItemSelected(activity.sendMenuItem);
        // Running the main looper lets the dialog fragment shown on send be attached before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ((LoggedOutReportDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_logged_out_report")).getDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.report_logged_out_dialog_user_name)).setText("Ann");
        ((EditText) dialog.getCustomView().findViewById(R.id.report_logged_out_dialog_user_email)).setText("not-an-email");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // With the malformed address the positive button leaves the dialog open.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.getCustomView().findViewById(R.id.report_logged_out_dialog_user_email)).setText("ann@mail.example");
        // With a valid address the same button goes through, and both values land in the ticket's
        // fields.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> webApi.supportTickets().size() > sent);
        JsonObject fields = webApi.supportTickets().get(sent).getAsJsonObject("fields");
        assertEquals("Ann", fields.get("Name").getAsString());
        assertEquals("ann@mail.example", fields.get("Email").getAsString());
    }

    /** Chooses the reason, writes the message and sends the report. */
    public static void send(ReportActivity activity, String reason, String message) {
        // After the reason is tapped, the message field is the first item on the page.
        tap(activity, reason);
        ((EditText) items(activity).getChildAt(0)).setText(message);
        activity.onOptionsItemSelected(activity.sendMenuItem);
    }

    private static LinearLayout items(ReportActivity activity) {
        // Every report page is rendered as children of this one LinearLayout, which the other
        // helpers read and tap.
        return activity.findViewById(R.id.report_items);
    }

    private static String text(ReportActivity activity, int index) {
        // Assumes the child at the index is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) items(activity).getChildAt(index)).getText().toString();
    }

    /**
     * Clicks the first TextView child whose text equals the title, then runs the main looper so
     * the next page is shown before returning. EditText is a TextView too, so a field holding that
     * text would also match. If nothing matches, the test fails naming the missing title.
     */
    private static void tap(ReportActivity activity, String title) {
        LinearLayout items = items(activity);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // contentEquals accepts any CharSequence, so styled text still matches by its
            // characters.
            if (item instanceof TextView && title.contentEquals(((TextView) item).getText())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No item " + title);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 s in all, running the main looper each
        // round, then fails if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
