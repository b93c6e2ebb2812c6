/*
 * Parses one API story JSON into Story and MyStory and checks the parsed fields, a round trip
 * through a ContentValues row and a round trip through a Parcel. The JSON has two parts, the
 * second a draft with a dedication, and a reading position that points at that second part.
 */
package wp.wattpad.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.StoryRating;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    /**
     * readingPosition names part 102, which is why the current part is the second one; categories
     * lists 4 first, and 4 is the category the details report.
     */
    private static final String STORY = "{\"id\":\"12\",\"title\":\"T\",\"user\":{\"name\":\"author\",\"avatar\":\"a.png\"},"
            + "\"modifyDate\":\"2016-05-01T10:00:00Z\",\"completed\":true,\"cover\":\"c.jpg\",\"numParts\":2,"
            + "\"voteCount\":3,\"readCount\":40,\"categories\":[4,0],\"tags\":[\"love\",\"school\"],\"rating\":4,\"mature\":true,"
            + "\"readingPosition\":{\"partId\":\"102\",\"position\":0.5},"
            + "\"story_text_url\":{\"text\":\"https://t/12\"},"
            + "\"parts\":[{\"id\":\"101\",\"title\":\"One\",\"text_url\":{\"text\":\"https://t/101\"},\"voteCount\":1},"
            + "{\"id\":\"102\",\"title\":\"Two\",\"draft\":true,\"hash\":\"h2\",\"dedication\":{\"name\":\"friend\"}}]}";

    @Test
    public void readsTheApiStory() throws Exception {
        Story story = new Story(new JSONObject(STORY));
        assertEquals("12", story.getId());
        assertEquals("author", story.getUsername());
        assertEquals(2, story.getParts().size());
        assertEquals("https://t/101", story.getParts().get(0).getTextUrl());
        // Part 102's JSON has no story id, so the value comes from the enclosing story's id 12.
        assertEquals("12", story.getParts().get(1).getStoryId());
        assertEquals("friend", story.getParts().get(1).getDedicationName());
        assertEquals("102", story.getCurrentPart().getId());
        assertEquals(4, story.getDetails().getCategory());
        assertEquals(2, story.getDetails().getTags().size());
        assertEquals(40, story.getSocialDetails().getReadCount());
        assertEquals(StoryRating.MATURE, story.getRatingDetails().getRating());
        assertTrue(story.getRatingDetails().isMature());
        // A story built from JSON, with no row id, has key -1.
        assertEquals(-1L, story.getKey());
    }

    @Test
    public void rowsAndParcelsGiveBackTheStory() throws Exception {
        Story story = new Story(new JSONObject(STORY));
        ContentValues row = story.toContentValues();
        // The _id is added by hand as a table row would carry it, and the story read back takes it
        // as its key.
        row.put("_id", 9L);
        Story read = new Story(row);
        assertEquals(9L, read.getKey());
        assertEquals(story.getModifyDate(), read.getModifyDate());
        assertTrue(read.isCompleted());
        // The row keeps top-level fields such as the modify date and completed flag, but the story
        // read from it has no details object.
        assertNull(read.getDetails());

        MyStory myStory = new MyStory(new JSONObject(STORY));
        Parcel parcel = Parcel.obtain();
        myStory.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at its end, so it must be reset to 0 before reading.
        parcel.setDataPosition(0);
        MyStory copy = MyStory.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(BaseStory.StoryType.MyStory, copy.getType());
        assertEquals(2, copy.getMyParts().size());
        assertTrue(copy.getMyParts().get(1).isDraft());
        // In the copy, the draft flag survives and the generic parts list still holds MyPart
        // objects; tags and vote count come through too.
        assertTrue(copy.getParts().get(0) instanceof MyPart);
        assertEquals("love school", String.join(" ", copy.getDetails().getTags()));
        assertEquals(3, copy.getSocialDetails().getVoteCount());
    }
}
