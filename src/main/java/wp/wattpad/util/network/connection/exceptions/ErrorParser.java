/*
 * Converts an error response body into a ServerError by recognising several JSON object shapes.
 * Empty bodies and a bare empty JSON string give BadServerResponseError, while text that is not a
 * JSON object gives null. An object is tried against the success/error/error_count shape, then
 * code/result/message, then error_code/error_type/message with an optional fields list; null means
 * none matched.
 */
package wp.wattpad.util.network.connection.exceptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.error.BadServerResponseError;
import wp.wattpad.util.network.connection.error.ServerError;
import wp.wattpad.util.network.connection.error.StructuredServerError;
import wp.wattpad.util.network.connection.error.V2ApiError;

public class ErrorParser
{

    public ErrorParser()
    {
    }

    public ServerError parse(String body)
    {
        // "\"\"" is an empty JSON string literal, so it is treated the same as an empty body.
        if (body == null || body.length() == 0 || body.equals("\"\""))
        {
            return new BadServerResponseError();
        }
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(body);
        }
        catch (JSONException jsonexception)
        {
            jsonObject = null;
        }
        return parseObject(jsonObject);
    }

    private ServerError parseObject(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        if (JsonUtils.hasKey(jsonObject, "error_count") || JsonUtils.hasKey(jsonObject, "error") || JsonUtils.hasKey(jsonObject, "success"))
        {
            boolean success;
            int errorTotal;
            String errorMessage;
            int errorCount;
            // A missing "success" counts as true, so a body with only "error" or "error_count"
            // skips the failure return below.
            if (JsonUtils.getBooleanOrDefault(jsonObject, "success", true))
            {
                success = true;
            } else
            {
                success = false;
            }
            errorCount = JsonUtils.getIntOrDefault(jsonObject, "error_count", -1);
            errorMessage = JsonUtils.getStringOrDefault(jsonObject, "error", null);
            if (!success)
            {
                // Example: {"success":false,"error":"Nope","error_count":1} gives a V2ApiError
                // with code -2, count 1 and message "Nope", whatever else the object holds.
                return new V2ApiError(-2, errorCount, errorMessage);
            }
            errorTotal = JsonUtils.getIntOrDefault(jsonObject, "error_count", -1);
            // A missing count reads as -1, so the "errors" collection is only read when the server
            // reports at least one error.
            if (errorTotal > 0)
            {
                // "errors" is either an object of messages or an array of them
                try
                {
                    // getJSONObject throws when "errors" is missing or is an array, which moves
                    // the work to the array fallback. Example:
                    // {"error_count":2,"errors":["a","b"]} gives V2ApiError(-1, 2, array); an
                    // empty array falls through to the checks below.
                    JSONObject errorsObject = jsonObject.getJSONObject("errors");
                    if (errorsObject != null)
                    {
                        return new V2ApiError(-1, errorTotal, errorsObject);
                    }
                }
                catch (JSONException jsonexception)
                {
                    JSONArray errorsArray = JsonUtils.getJsonArrayOrDefault(jsonObject, "errors", null);
                    if (errorsArray != null && errorsArray.length() > 0)
                    {
                        return new V2ApiError(-1, errorTotal, errorsArray);
                    }
                }
            }
            if (errorMessage != null)
            {
                // The error text may itself be a JSON error object
                try
                {
                    // When the error text parses as a JSON object, it replaces jsonObject, so the
                    // shape checks below run against the inner object; plain text returns a
                    // single-message error with count 1. A null error keeps the outer object.
                    jsonObject = new JSONObject(errorMessage);
                }
                catch (JSONException jsonexception)
                {
                    return new V2ApiError(-1, 1, errorMessage);
                }
            }
        }
        // All three keys must be present; a missing or non-numeric code reads as -1.
        if (JsonUtils.hasKey(jsonObject, "code") && JsonUtils.hasKey(jsonObject, "result") && JsonUtils.hasKey(jsonObject, "message"))
        {
            int code = JsonUtils.getIntOrDefault(jsonObject, "code", -1);
            String message = JsonUtils.getStringOrDefault(jsonObject, "message", null);
            return new V2ApiError(code, 1, message, JsonUtils.getStringOrDefault(jsonObject, "result", null));
        }
        if (JsonUtils.hasKey(jsonObject, "error_code") && JsonUtils.hasKey(jsonObject, "error_type") && JsonUtils.hasKey(jsonObject, "message"))
        {
            int errorCode = JsonUtils.getIntOrDefault(jsonObject, "error_code", -1);
            String errorType = JsonUtils.getStringOrDefault(jsonObject, "error_type", null);
            String message = JsonUtils.getStringOrDefault(jsonObject, "message", null);
            StructuredServerError structuredError = new StructuredServerError(errorCode, errorType, message);
            JSONArray fields = JsonUtils.getJsonArrayOrDefault(jsonObject, "fields", null);
            // Entries that are not readable as strings are skipped, so the field list may be
            // shorter than the array.
            if (fields != null && fields.length() > 0)
            {
                int i = 0;
                do
                {
                    if (i >= fields.length())
                    {
                        break;
                    }
                    String field = JsonUtils.getStringAtOrDefault(fields, i, null);
                    if (field != null)
                    {
                        structuredError.addField(field);
                    }
                    i++;
                } while (true);
            }
            return structuredError;
        } else
        {
            // No recognised shape: the caller sees null and uses its own generic exception.
            return null;
        }
    }
}
