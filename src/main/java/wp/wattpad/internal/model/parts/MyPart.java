package wp.wattpad.internal.model.parts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;

/**
 * A part of one of the user's own works (my_parts_v2). Its text file is named by its key, since a
 * new part has no server id until it is uploaded.
 */
public class MyPart extends Part
{
    private String textHash;
    private final TextChangeStats textChangeStats = new TextChangeStats();

    /** A part written on the device: a draft until it is published. */
    public MyPart()
    {
        setDraft(true);
    }

    public MyPart(JSONObject json)
    {
        super(json);
        textHash = json != null ? json.optString("hash", null) : null;
    }

    public MyPart(ContentValues values)
    {
        super(values);
    }

    public MyPart(Cursor cursor)
    {
        this(rowValues(cursor));
    }

    @Override
    public PartType getPartType()
    {
        return PartType.MyPart;
    }

    public TextChangeStats getTextChangeStats()
    {
        return textChangeStats;
    }

    @Override
    public File getTextFile()
    {
        // In the private MyStories folder, where a story's texts are downloaded and cleared. The
        // file is named by the part's id: MyWorksManager moves it when the server gives the part its id.
        return new File(AppState.getContext().getDir("MyStories", Context.MODE_PRIVATE), String.valueOf(getId()));
    }

    /**
     * The server's hash of the part text, as listed with the work.
     */
    public String getTextHash()
    {
        return textHash;
    }

    public void setTextHash(String textHash)
    {
        this.textHash = textHash;
    }

    public MyStory getParentStory()
    {
        return (MyStory) getStory();
    }

    /**
     * Own parts can be edited unless their content is locked.
     */
    public boolean isEditable()
    {
        return !isLocked();
    }
}
