/*
 * Extends a part comment with the paragraph it sits on and the start and end offsets of the quoted
 * text. These are read from and written back to the same three JSON keys, on top of what Comment
 * handles.
 */
package wp.wattpad.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment on one paragraph of a part, with the range of the paragraph's text it quotes.
 */
public class InlineComment extends Comment
{
    private String paragraphId;
    /**
     * -1 marks an offset that is not set. Offsets stay -1 after the partId constructor, and also
     * when the JSON lacks the key.
     */
    private int startPosition = -1;
    private int endPosition = -1;

    public InlineComment(String partId)
    {
        super(partId);
    }

    public InlineComment(JSONObject json)
    {
        super(json);
        paragraphId = json.optString("paragraphId", null);
        startPosition = json.optInt("startPosition", -1);
        endPosition = json.optInt("endPosition", -1);
    }

    @Override
    public JSONObject toJson()
    {
        // Adds the three keys to the parent's object, so the JSON constructor reads back what this
        // writes. A null paragraphId leaves its key out, and a missing key reads back as null.
        JSONObject json = super.toJson();
        try
        {
            json.put("paragraphId", paragraphId);
            json.put("startPosition", startPosition);
            json.put("endPosition", endPosition);
        }
        catch (JSONException e)
        {
            // only non-finite numbers make put fail
        }
        return json;
    }

    @Override
    protected String getCommentTypeName()
    {
        return "comment_type_inline";
    }

    public String getParagraphId()
    {
        return paragraphId;
    }

    public void setParagraphId(String paragraphId)
    {
        this.paragraphId = paragraphId;
    }

    public int getStartPosition()
    {
        return startPosition;
    }

    public void setStartPosition(int startPosition)
    {
        this.startPosition = startPosition;
    }

    public int getEndPosition()
    {
        return endPosition;
    }

    public void setEndPosition(int endPosition)
    {
        this.endPosition = endPosition;
    }
}
