/*
 * Follows a writer through the create screens against the shared test server from WebApiTest,
 * whose story 1001, "The Lighthouse Keeper", holds parts 100101 and 100102. The helpers chain the
 * screens the way taps would, each building the next activity from the intent the previous one
 * started. openMyStories starts My Stories from home's Create tab; openStory taps a story row and
 * waits for its settings; openParts and openPart then open the parts list and the editor. The
 * tests edit text, pick images, change settings, restore revisions, report a problem and follow a
 * deep link. They check results on the server through serverStory and partTextOnServer, while
 * await idles the main looper so posted and background work can finish between steps.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.publishing.ImageType;
import wp.wattpad.create.revision.ui.PartTextRevisionActivity;
import wp.wattpad.create.ui.dialogs.PartReportDialog;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.linking.ui.activities.ParseDeepLinkActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wattpad.util.spannable.InlineImageSpan;
import wp.wattpad.util.spannable.ResizableImageSpan;
import wp.wpbeta.R;

/**
 * The create jobs as a writer reaches them: from the tab bar's Create to My Stories, a story's
 * settings, its parts and the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class WriterPathTest extends WebApiTest {

    @Test
    public void saveFromTheEditorsMenuWithNothingChangedClosesItsProgressDialog() throws Exception {
        // Opening the part includes logging in and waiting for the sync to bring the part's text.
        WriteActivity editor = openLighthousePart(0).get();

        shadowOf(editor).clickMenuItem(R.id.writer_menu_save);
        ShadowLooper.idleMainLooper();

        // Even with no changes, the save must dismiss its progress dialog fragment and show the
        // saved message.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("publish_progress"));
        assertTrue(WriteActivityTest.shownText(editor.getWindow().getDecorView(), editor.getString(R.string.create_part_saved)));
    }

    @Test
    public void aPartSyncedOntoAFreshDeviceOpensWithTheServersTextAndAnEditThereReachesTheServer() throws Exception {
        ActivityController<WriteActivity> controller = openLighthousePart(0);
        EditText body = controller.get().findViewById(R.id.write_part_body);
        // This text came from the server through the sync; it was not typed on the device.
        assertTrue(body.getText().toString().startsWith("The tide left a green bottle on the rocks."));

        body.append(" It smelled of tar.");
        // Advances the main looper by the auto-save delay, so the edit is saved on the device
        // before the pause uploads it.
        ShadowLooper.idleMainLooper(WriteActivity.AUTO_SAVE_DELAY_MS, TimeUnit.MILLISECONDS);
        controller.pause();
        await(() -> partTextOnServer().contains("It smelled of tar."));

        // The appended words follow the last sentence already on the server, so the edit was added
        // to the synced text rather than replacing it.
        assertTrue(partTextOnServer().contains("The keeper read it by the lamp. It smelled of tar."));
    }

    @Test
    public void matureSavedInTheStorySettingsIsStillCheckedWhenTheyReopen() throws Exception {
        MyStoriesActivity myStories = logInAndOpenMyStories();
        CreateStorySettingsActivity settings = openStory(myStories, "The Lighthouse Keeper");
        CreateStorySettingsMoreActivity more = openMoreSettings(settings);
        // The more-settings screen keeps its preferences in a framework PreferenceFragment placed
        // in the content view.
        Preference mature = ((PreferenceFragment) more.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("story_mature");
        // Calls the change listener directly with true, as a tap on the checkbox would.
        mature.getOnPreferenceChangeListener().onPreferenceChange(mature, true);
        more.onBackPressed();
        // Robolectric does not pass results between activities built separately, so the
        // more-settings result is handed to the settings screen by hand. openMoreSettings left
        // that intent queued for this call.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        settings.findViewById(R.id.create_story_settings_save).performClick();
        // optBoolean gives false while the field is missing, so the wait keeps going instead of
        // throwing.
        await(() -> serverStory("1001").optBoolean("mature"));
        assertTrue(serverStory("1001").getBoolean("mature"));

        // Fresh settings screens are built from My Stories, so the check below reads the value as
        // reloaded, not the one just set.
        CreateStorySettingsMoreActivity reopened = openMoreSettings(openStory(myStories, "The Lighthouse Keeper"));

        assertTrue(((CheckBoxPreference) ((PreferenceFragment) reopened.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("story_mature")).isChecked());
    }

    @Test
    public void aSmallImagePickedInTheEditorIsUploadedAndNotedAsUnderReview() throws Exception {
        WriteActivity editor = openLighthousePart(0).get();
        EditText body = pickSmallImage(editor);
        String note = editor.getString(R.string.create_image_in_review);
        // The note is looked for inside the view the media manager shows for the first image span.
        await(() -> WriteActivityTest.shownText(editor.mediaViewManager.getView(body.getText().getSpans(0, body.length(), InlineImageSpan.class)[0]), note));

        // The uploaded address names part 100101, the story's first part.
        assertTrue(imageSource(body).startsWith("https://img.storyapp.example/story_parts/100101/"));
        assertTrue(WriteActivityTest.shownText(editor.mediaViewManager.getView(body.getText().getSpans(0, body.length(), InlineImageSpan.class)[0]), note));
    }

    @Test
    public void anImageTooLargeToUseLeavesTheTextAndDoesNotReachTheServerWhenTheEditorIsLeft() throws Exception {
        ActivityController<WriteActivity> controller = openLighthousePart(0);
        WriteActivity editor = controller.get();
        // Waits for a positive JPEG limit, as pickSmallImage does, so the large image is measured
        // against a real limit.
        await(() -> AppState.getAppComponent().getMediaSizeLimits().getMaxSizeFor(ImageType.JPEG) > 0);
        File picked = new File(AppState.getContext().getCacheDir(), "large.jpg");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Random pixel colours compress poorly, so the 1000 by 1000 JPEG comes out large. The seed
        // of 7 makes every run draw the same image.
        java.util.Random noise = new java.util.Random(7);
        for (int x = 0; x < 1000; x++) {
            for (int y = 0; y < 1000; y++) {
                image.setRGB(x, y, noise.nextInt());
            }
        }
        javax.imageio.ImageIO.write(image, "jpg", picked);

        // Delivers the pick straight to onActivityResult as a file address.
        editor.onActivityResult(WriteActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String warning = editor.getString(R.string.save_image_failed_too_large);
        await(() -> WriteActivityTest.shownText(editor.getWindow().getDecorView(), warning));
        EditText body = editor.findViewById(R.id.write_part_body);
        // This append gives the pause an edit to upload after the warning.
        body.append(" The glass was too heavy.");
        controller.pause();
        await(() -> partTextOnServer().contains("The glass was too heavy."));

        assertTrue(partTextOnServer().contains("The glass was too heavy."));
        // No reference to the local image file may reach the server. The server's text is the
        // failure message.
        assertFalse(partTextOnServer(), partTextOnServer().contains("file://"));
        // The refused image leaves no span behind in the text.
        assertEquals(0, body.getText().getSpans(0, body.length(), InlineImageSpan.class).length);
    }

    @Test
    public void aSavedImageThatModerationRejectedIsNotedSoWhenThePartIsOpenedAgain() throws Exception {
        // The parts screen is kept, so the same part can be opened a second time below.
        CreateEditPartsActivity parts = openLighthouseParts(0);
        ActivityController<WriteActivity> controller = openPart(parts, 0);
        String url = imageSource(pickSmallImage(controller.get()));
        // Revisions are told apart by their second: the one saved on leaving comes after the synced one.
        Thread.sleep(1100);
        controller.pause();
        await(() -> partTextOnServer().contains(url));
        // The test server marks this image as rejected only after the part holding it has been
        // saved there.
        webApi.moderatePartImage(url, "rejected");

        // A second editor on the same part, built from a new tap on the kept parts screen.
        WriteActivity reopened = openPart(parts, 0).get();
        EditText text = reopened.findViewById(R.id.write_part_body);
        // Finds the uploaded image's span by its address. get() throws if the reopened text has no
        // such span.
        ResizableImageSpan saved = java.util.Arrays.stream(text.getText().getSpans(0, text.length(), ResizableImageSpan.class))
                .filter(span -> url.equals(span.getSource())).findFirst().get();
        String note = reopened.getString(R.string.create_image_rejected);
        await(() -> WriteActivityTest.shownText(reopened.mediaViewManager.getView(saved), note));

        assertTrue(WriteActivityTest.shownText(reopened.mediaViewManager.getView(saved), note));
    }

    @Test
    public void aRevisionRestoredFromTheEditorReachesTheServerWhenTheEditorIsLeft() throws Exception {
        ActivityController<WriteActivity> controller = openLighthousePart(0);
        WriteActivity editor = controller.get();
        EditText body = editor.findViewById(R.id.write_part_body);
        // Two edits, each auto-saved, give two device revisions after the synced one.
        body.setText("First words.");
        ShadowLooper.idleMainLooper(WriteActivity.AUTO_SAVE_DELAY_MS, TimeUnit.MILLISECONDS);
        // Revisions are told apart by their second.
        Thread.sleep(1100);
        body.setText("Second words.");
        ShadowLooper.idleMainLooper(WriteActivity.AUTO_SAVE_DELAY_MS, TimeUnit.MILLISECONDS);

        shadowOf(editor).clickMenuItem(R.id.writer_menu_revisions);
        // The editor starts the revision screen for a result. The same intent builds that screen
        // and later carries its result back.
        Intent history = shadowOf(editor).getNextStartedActivityForResult().intent;
        PartTextRevisionActivity revisions = Robolectric.buildActivity(PartTextRevisionActivity.class, history).setup().get();
        RecyclerView list = revisions.findViewById(R.id.part_text_revision_list);
        // The two edits, after the text the sync brought from the server.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1 is "First words.": row 0 is "Second words." and row 2 the synced text, as the
        // restored body checked below shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(revisions::isFinishing);
        // The result is handed back by hand, with no data intent, because the two activities were
        // built separately.
        shadowOf(editor).receiveResult(history, shadowOf(revisions).getResultCode(), null);
        await(() -> body.getText().toString().equals("First words."));
        // Pausing uploads the restored text.
        controller.pause();
        await(() -> partTextOnServer().contains("First words."));

        assertTrue(partTextOnServer().contains("First words."));
    }

    @Test
    public void aProblemReportFromTheEditorOfANewStoryMailsItsTablesWithItsOnePart() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        ActivityController<MyStoriesActivity> myStories = openMyStories();
        // Once the sync the screen started has ended, so that its download does not meet the new story's upload.
        await(() -> AppState.getAppComponent().myWorksManager().hasFullySyncedWorks());
        // The button starts the new-story screen, which is then built from that intent.
        myStories.get().getNewStoryButton().performClick();
        CreateNewStoryActivity newStory = Robolectric.buildActivity(CreateNewStoryActivity.class,
                shadowOf(myStories.get()).getNextStartedActivity()).setup().get();
        ((EditText) newStory.findViewById(R.id.create_story_title)).setText("Harbour Lights");
        ((EditText) newStory.findViewById(R.id.create_story_description)).setText("A town by the sea.");
        ((EditText) newStory.findViewById(R.id.create_story_first_part)).setText("The lamps came on one by one.");
        // Next leads to the story being stored and uploaded, which the waits below check.
        newStory.findViewById(R.id.create_story_next).performClick();
        // Back on My Stories once the story is stored with its id from the server and its details, and
        // tapped once the list shows it so (the list is read from the device when the screen comes back).
        Predicate<MyStory> uploaded = s -> "Harbour Lights".equals(s.getTitle()) && s.getId() != null
                && !String.valueOf(s.getKey()).equals(s.getId()) && s.getDetails() != null && s.getDetails().getDescription() != null;
        // A story counts as uploaded once its id is set and differs from its local key, and its
        // details carry a description.
        await(() -> AppState.getAppComponent().myWorksManager().getMyStories().stream().anyMatch(uploaded));
        myStories.pause().resume();
        // Waits for the drafts tab, the second page, to list the story in that uploaded form.
        await(() -> myStories.get().pagerAdapter.getSecondPage().storiesAdapter.getStories().stream().anyMatch(uploaded));
        WriteActivity editor = openPart(openParts(openStory(myStories.get(), "Harbour Lights")).get(), 0).get();

        shadowOf(editor).clickMenuItem(R.id.writer_menu_report);
        ShadowLooper.idleMainLooper();
        // The report dialog is found by its type among the editor's fragments.
        DialogFragment report = (DialogFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PartReportDialog).findFirst().get();
        ((AlertDialog) report.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AtomicReference<Intent> mail = new AtomicReference<>();
        // The mail intent is started from the application, so it is read there. updateAndGet keeps
        // the first intent found, so later polls do not replace it.
        await(() -> mail.updateAndGet(m -> m != null ? m : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.get().getAction());
        // The report writes its tables as CSV files under the app's external files directory.
        List<String> parts = Files.readAllLines(new File(editor.getExternalFilesDir(null), "exports/my_parts_v2.csv").toPath());
        // Two lines, with the part's id on the second, show the exported parts table has just the
        // one part row.
        assertEquals(2, parts.size());
        assertTrue(parts.get(1).contains(editor.part.getId()));
    }

    @Test
    public void aWriteLinkOpensThePartOfTheWritersStoryInTheEditor() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        // The link names story 1001 and its part 100102.
        Activity link = Robolectric.buildActivity(ParseDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("storyapp://myworks/1001/write/100102"))).setup().get();
        await(() -> shadowOf(link).peekNextStartedActivity() != null);
        // The link screen first opens the story's settings, and those then start the editor.
        CreateStorySettingsActivity settings = openSettings(shadowOf(link).getNextStartedActivity());
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent editor = shadowOf(settings).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), editor.getComponent().getClassName());
        WriteActivity opened = Robolectric.buildActivity(WriteActivity.class, editor).setup().get();
        // The editor is open on the part named at the end of the link.
        assertEquals("100102", opened.part.getId());
    }

    /** Home's Create tab opens the writer's stories, which syncs them. */
    static ActivityController<MyStoriesActivity> openMyStories() {
        // visible() attaches the window, so the tab view can take the click.
        DiscoverActivity home = Robolectric.buildActivity(DiscoverActivity.class).setup().visible().get();
        home.findViewById(R.id.tab_create).performClick();
        // My Stories is built from the intent that the tab click started.
        return Robolectric.buildActivity(MyStoriesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static MyStoriesActivity logInAndOpenMyStories() {
        // Logs in before the screen opens, so its sync brings this writer's story 1001.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        return openMyStories().get();
    }

    /** Picks a small image in the editor and waits for its upload; gives the editor's text view. */
    private static EditText pickSmallImage(WriteActivity editor) throws Exception {
        // The limits come with the app version answer, asked for at the app's start.
        await(() -> AppState.getAppComponent().getMediaSizeLimits().getMaxSizeFor(ImageType.JPEG) > 0);
        File picked = new File(AppState.getContext().getCacheDir(), "small.jpg");
        // A plain 40 by 30 JPEG, small enough to fall under the limit awaited above.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        editor.onActivityResult(WriteActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        EditText body = editor.findViewById(R.id.write_part_body);
        // The image counts as uploaded once its span's source is an https address instead of the
        // local file.
        await(() -> imageSource(body).startsWith("https://"));
        return body;
    }

    /** writer2's "The Lighthouse Keeper", as the server holds it, open in the editor at this part once the sync has brought its text. */
    private static ActivityController<WriteActivity> openLighthousePart(int position) throws Exception {
        return openPart(openLighthouseParts(position), position);
    }

    /** The parts of writer2's "The Lighthouse Keeper", once the sync has brought the text of the part at this position. */
    private static CreateEditPartsActivity openLighthouseParts(int position) throws Exception {
        MyStoriesActivity myStories = logInAndOpenMyStories();
        // Part ids are "10010" followed by the one-based position: position 0 gives "100101" and
        // position 1 gives "100102". This pattern holds only for positions 0 to 8.
        String partId = "10010" + (position + 1);
        await(() -> {
            MyPart part = AppState.getAppComponent().myPartService().getPartById(partId);
            // The part must be stored and its text file written, which shows the sync has brought
            // its text.
            return part != null && part.getTextFile().exists();
        });
        return openParts(openStory(myStories, "The Lighthouse Keeper")).get();
    }

    /** Taps the row of the story with this title, in whichever tab lists it, and waits for its settings. */
    static CreateStorySettingsActivity openStory(MyStoriesActivity myStories, String title) throws Exception {
        // Waits up to about 30 seconds for the story to appear in either tab.
        await(() -> row(myStories.pagerAdapter.getFirstPage(), title) != null || row(myStories.pagerAdapter.getSecondPage(), title) != null);
        // The published tab is tried first; the drafts tab is used only when the title is not
        // there.
        View row = row(myStories.pagerAdapter.getFirstPage(), title);
        (row != null ? row : row(myStories.pagerAdapter.getSecondPage(), title)).performClick();
        return openSettings(shadowOf(myStories).getNextStartedActivity());
    }

    private static View row(MyStoriesActivity.StoriesPage page, String title) {
        List<MyStory> stories = page.storiesAdapter.getStories();
        for (int i = 0; i < stories.size(); i++) {
            if (title.equals(stories.get(i).getTitle())) {
                // Lays out the list on each call, so a view holder exists for the matched
                // position.
                page.storiesList.measure(0, 0);
                page.storiesList.layout(0, 0, 480, 800);
                return page.storiesList.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Returns null when no story on this page has the title, and openStory then tries the
        // other tab.
        return null;
    }

    /** The story's settings, once the story is loaded. */
    static CreateStorySettingsActivity openSettings(Intent intent) throws Exception {
        CreateStorySettingsActivity settings = Robolectric.buildActivity(CreateStorySettingsActivity.class, intent).setup().get();
        // The helpers below look preferences up in this fragment, so the screen is returned only
        // once the fragment exists.
        await(() -> settings.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences) != null);
        return settings;
    }

    private static CreateStorySettingsMoreActivity openMoreSettings(CreateStorySettingsActivity settings) {
        Preference more = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences))
                .findPreference("story_more");
        // Calls the click listener directly, as a tap on the row would.
        more.getOnPreferenceClickListener().onPreferenceClick(more);
        // peek leaves the started intent queued, so a caller can still take it with
        // getNextStartedActivityForResult and hand back the result.
        return Robolectric.buildActivity(CreateStorySettingsMoreActivity.class,
                shadowOf(settings).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** The settings' "Parts" opens the story's parts. */
    static ActivityController<CreateEditPartsActivity> openParts(CreateStorySettingsActivity settings) {
        Preference parts = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.create_story_settings_preferences))
                .findPreference("story_parts");
        parts.getOnPreferenceClickListener().onPreferenceClick(parts);
        // Unlike openMoreSettings, this takes the intent off the queue.
        return Robolectric.buildActivity(CreateEditPartsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /** Taps the part's row and waits for the editor to show its text. */
    static ActivityController<WriteActivity> openPart(CreateEditPartsActivity parts, int position) throws Exception {
        RecyclerView list = parts.findViewById(R.id.create_edit_parts_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The row tap starts the editor, which is then built from that intent.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ActivityController<WriteActivity> editor = Robolectric.buildActivity(WriteActivity.class, shadowOf(parts).getNextStartedActivity()).setup();
        // Waits up to about 30 seconds for publishView to be set before handing the editor back.
        await(() -> editor.get().publishView != null);
        return editor;
    }

    private static String imageSource(EditText body) {
        InlineImageSpan[] images = body.getText().getSpans(0, body.length(), InlineImageSpan.class);
        return images.length == 0 ? "" : images[0].getSource();
    }

    private static String partTextOnServer() throws Exception {
        // Reads the first part of story 1001 from the server. optString gives "" when the part has
        // no text yet.
        return serverStory("1001").getJSONArray("parts").getJSONObject(0).optString("text");
    }

    static JSONObject serverStory(String storyId) throws Exception {
        // Fetch failures propagate, so an await that calls this stops at the first failure instead
        // of retrying.
        return AppState.getAppComponent().connectionUtils().fetch(UrlManager.getStoryDetailsUrl(storyId), new JsonObjectParser());
    }

    static void await(ThrowingCondition done) throws Exception {
        // Up to 1500 rounds of 20 ms, about 30 seconds. On timeout the loop just ends and the
        // caller's assertion reports it; an exception from holds() ends the wait at once and fails
        // the test.
        for (int i = 0; i < 1500 && !done.holds(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Lets conditions call methods that throw checked exceptions, such as serverStory, which a
     * BooleanSupplier could not.
     */
    interface ThrowingCondition {
        boolean holds() throws Exception;
    }
}
