package wp.wattpad.create.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;

@RunWith(RobolectricTestRunner.class)
public class MyWorksManagerTest {

    @Test
    public void newPartsOfALocalStoryAreStoredInOrderAsUnsyncedAdditions() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"draft-1\",\"title\":\"Draft\"}"));
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));

        MyPart first = manager.createNewPartInDb(story);
        MyPart second = manager.createNewPartInDb(story);

        assertEquals(first.getPartNumber() + 1, second.getPartNumber());
        List<MyPart> stored = AppState.getAppComponent().myPartDbAdapter().getMyPartsByStoryKey(story.getKey());
        assertEquals(2, stored.size());
        assertEquals(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue(), stored.get(0).getStatus());
        assertEquals(story.getKey(), stored.get(1).getStoryKey());
        assertTrue(manager.getMyStories().stream().anyMatch(s -> "draft-1".equals(s.getId())));
    }

    @Test
    public void storyWithoutIdGetsNoPart() {
        assertNull(AppState.getAppComponent().myWorksManager().createNewPartInDb(new MyStory()));
    }
}
