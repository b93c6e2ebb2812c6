/*
 * A Story for the user's own works. It builds a MyPart for each part it reads from JSON, a row or
 * a parcel, and adds a user id that travels in parcels but not in rows. It decides whether it is
 * published from its parts' draft flags, not from the dates and counts Story uses. Its accessors
 * read language, read and vote counts and tags through the detail groups and return fallback
 * values when a group is null.
 */
package wp.wattpad.internal.model.stories;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.details.StoryDetails;

/**
 * One of the user's own works (my_stories_v2). Its parts are MyParts, including those still
 * waiting to be synced or deleted.
 */
public class MyStory extends Story
{
    private String userId;

    public MyStory()
    {
        // Gives a new work a details group from the start. It has no story id yet, so the group is
        // keyed by null.
        setDetails(new StoryDetails((String) null));
    }

    public MyStory(JSONObject json)
    {
        super(json);
    }

    public MyStory(ContentValues values)
    {
        super(values);
    }

    public MyStory(Cursor cursor)
    {
        this(rowValues(cursor));
    }

    protected MyStory(Parcel in)
    {
        super(in);
        // This is read after everything super reads, in the same order writeToParcel writes userId
        // after Story's fields; the two orders must stay in step.
        userId = in.readString();
    }

    @Override
    protected Part createPart(JSONObject json)
    {
        return new MyPart(json);
    }

    @Override
    protected Part createPart(ContentValues values)
    {
        return new MyPart(values);
    }

    @Override
    public StoryType getType()
    {
        return StoryType.MyStory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
    }

    /**
     * This is needed so a parceled MyStory comes back as a MyStory, with its MyParts and user id,
     * rather than as a plain Story.
     */
    public static final Creator<MyStory> CREATOR = new Creator<MyStory>()
    {
        @Override
        public MyStory createFromParcel(Parcel in)
        {
            return new MyStory(in);
        }

        @Override
        public MyStory[] newArray(int size)
        {
            return new MyStory[size];
        }
    };

    /**
     * The parts as MyParts, in story order.
     */
    public List<MyPart> getMyParts()
    {
        List<MyPart> myParts = new ArrayList<>();
        for (Part part : getParts())
        {
            // The cast holds for parts made by this class's createPart. setParts must be given
            // only MyParts, or this cast throws ClassCastException.
            myParts.add((MyPart) part);
        }
        return myParts;
    }

    public List<Part> getAllParts()
    {
        return getParts();
    }

    /**
     * A work is published once one of its parts is no longer a draft.
     */
    @Override
    public boolean isPublished()
    {
        // Example: with three parts, two drafts and one not, this returns true on reaching the
        // non-draft part. With no parts it returns false, even if numParts or a publish date is
        // set.
        for (MyPart part : getMyParts())
        {
            if (!part.isDraft())
            {
                return true;
            }
        }
        return false;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public int getLanguage()
    {
        // -1 stands for no details group; setLanguage creates one keyed by the current id when it
        // is needed.
        return getDetails() != null ? getDetails().getLanguage() : -1;
    }

    public void setLanguage(int language)
    {
        if (getDetails() == null)
        {
            setDetails(new StoryDetails(getId()));
        }
        getDetails().setLanguage(language);
    }

    public int getReadCount()
    {
        return getSocialDetails() != null ? getSocialDetails().getReadCount() : 0;
    }

    public int getVoteCount()
    {
        return getSocialDetails() != null ? getSocialDetails().getVoteCount() : 0;
    }

    public List<String> getTags()
    {
        // With no details group this returns a new empty list, so anything added to it is not
        // kept.
        return getDetails() != null ? getDetails().getTags() : new ArrayList<String>();
    }
}
