package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest {

    @Test
    public void publishedStoriesAndDraftsAreListedInTheirTabs() throws Exception {
        storeStory("501", "Harbour Lights", false);
        storeStory("502", "Unfinished Notes", true);

        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class).setup().get();
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        MyStoriesActivity.StoriesPage drafts = activity.pagerAdapter.getSecondPage();
        for (int i = 0; i < 600 && published.getStoryCount() + drafts.getStoryCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(1, published.getStoryCount());
        assertEquals("Harbour Lights", published.storiesAdapter.getStories().get(0).getTitle());
        assertEquals(1, drafts.getStoryCount());
        assertEquals("Unfinished Notes", drafts.storiesAdapter.getStories().get(0).getTitle());
    }

    @Test
    public void emptyPublishedTabWithDraftsLeadsToTheDraftsTab() throws Exception {
        storeStory("503", "Only A Draft", true);

        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class).setup().get();
        MyStoriesActivity.StoriesPage published = activity.pagerAdapter.getFirstPage();
        MyStoriesActivity.StoriesPage drafts = activity.pagerAdapter.getSecondPage();
        for (int i = 0; i < 600 && drafts.getStoryCount() < 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        published.emptyView.performClick();

        assertEquals(MyStoriesActivity.StoryTab.DRAFTS.ordinal(), activity.viewPager.getCurrentItem());
    }

    private static void storeStory(String id, String title, boolean draft) throws Exception {
        MyStory story = new MyStory(new JSONObject().put("id", id).put("title", title));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = AppState.getAppComponent().myWorksManager().createNewPartInDb(story);
        ContentValues values = new ContentValues();
        values.put("draft", draft ? 1 : 0);
        AppState.getAppComponent().myPartService().updatePart(part, values);
    }
}
