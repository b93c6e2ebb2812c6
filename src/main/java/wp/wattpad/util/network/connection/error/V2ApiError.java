/*
 * Server error built from the older API error shapes, holding a code, a reported error count, an
 * optional result string and a list of messages. Constructors fill the list from a single message,
 * a JSON array or a JSON object; getMessage joins the list with newlines and describe wraps it
 * with the code, count and result.
 */
package wp.wattpad.util.network.connection.error;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public class V2ApiError extends ServerError
{

    /**
     * Set only by the four-argument constructor; it stays null otherwise, which makes describe
     * omit the trailing section.
     */
    private String result;
    private int code;
    /**
     * Stored as reported by the server, not derived from the list, so it can differ from
     * errors.size().
     */
    private int errorCount;
    private List<String> errors;

    public V2ApiError(int code, int errorCount, String error)
    {
        errors = new ArrayList<>();
        this.code = code;
        errors.add(error);
        this.errorCount = errorCount;
    }

    public V2ApiError(int code, int errorCount, String error, String result)
    {
        errors = new ArrayList<>();
        this.code = code;
        errors.add(error);
        this.errorCount = errorCount;
        this.result = result;
    }

    /**
     * Example: ["Bad title", {"title":"Too long"}] gives errors ["Bad title", "Too long"]. Only
     * the first key of an object entry is used and an empty object adds nothing. A JSONException
     * from get ends the loop, keeping the messages collected so far.
     */
    public V2ApiError(int code, int errorCount, JSONArray jsonArray)
    {
        errors = new ArrayList<>();
        this.code = code;
        this.errorCount = errorCount;
        // Entries are plain strings or objects whose first value is the message
        try
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Object entry = jsonArray.get(i);
                if (entry instanceof String)
                {
                    errors.add((String)entry);
                } else
                {
                    JSONObject entryObject = (JSONObject)entry;
                    Iterator<String> iterator = entryObject.keys();
                    if (iterator.hasNext())
                    {
                        String key = iterator.next();
                        errors.add(JsonUtils.getStringOrDefault(entryObject, key, ""));
                    }
                }
            }
        }
        catch (JSONException jsonexception)
        {
        }
    }

    /**
     * Each key adds one message, in the object's key iteration order, with "" passed as the
     * default for a value that is not readable as a string.
     */
    public V2ApiError(int code, int errorCount, JSONObject jsonObject)
    {
        errors = new ArrayList<>();
        this.code = code;
        this.errorCount = errorCount;
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();)
        {
            String key = iterator.next();
            errors.add(JsonUtils.getStringOrDefault(jsonObject, key, ""));
        }
    }

    private String joinErrors()
    {
        return TextUtils.join("\n", errors);
    }

    @Override
    public ServerError.ErrorType getErrorType()
    {
        return ServerError.ErrorType.V2ServerError;
    }

    @Override
    public int getCode()
    {
        return code;
    }

    @Override
    public String getMessage()
    {
        return joinErrors();
    }

    @Override
    public String describe()
    {
        // Example: code 1018, errors ["a", "b"], count 2 and result "fail" give "[1018] a\nb. (2)
        // (fail)".
        StringBuilder stringbuilder = new StringBuilder((new StringBuilder()).append("[").append(code).append("] ").append(joinErrors()).append(". (").append(errorCount).append(")").toString());
        if (result != null)
        {
            stringbuilder.append(" (");
            stringbuilder.append(result);
            stringbuilder.append(")");
        }
        return stringbuilder.toString();
    }
}
