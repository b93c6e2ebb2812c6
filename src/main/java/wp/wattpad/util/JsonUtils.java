package wp.wattpad.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/*
 * A collection of simple methods and utility to simplify working with JSONObjects, by
 * giving a safe way to get values if there are any missing keys.
 */

public class JsonUtils {
    private static final String logTag = "a";

    /**
     * Safely build a JSONObject from a String, automatically catching the exception
     * and logging it should it fail
     */
    public static JSONObject jsonObjectFromString(String jsonStr) {
        // A null input and unparseable text both give null, so callers cannot tell them apart.
        // Only the parse failure is logged, and the log includes the full input text.
        if (jsonStr != null) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                Logger.w(logTag, LogCategory.OTHER, "jsonObjectFromString( " + jsonStr + " ): Failed to create JSONObject." );
            }
        }
        return null;
    }

    /**
     * Safely build a JSONArray from a String, automatically catching the exception
     * and logging it should it fail
     */
    public static JSONArray jsonArrayFromString(String jsonStr) {
        // This has the same contract as jsonObjectFromString. It returns null for a null input or
        // for text that is not a JSON array, and only the failure is logged.
        if (jsonStr != null) {
            try {
                return new JSONArray(jsonStr);
            } catch (JSONException e) {
                Logger.w(logTag, LogCategory.OTHER, "jsonArrayFromString( " + jsonStr + " ): Failed to create JSONArray." );
            }
        }
        return null;
    }

    /**
     * Checks to see if the field name is in the "degradedFields" of the returned JSONObject.
     *
     * @param jsonObject JSONObject in question that should contain key 'degradedFields'
     * @param fieldName Key we are testing
     * @return has this json object's field been degraded?
     */
    public static boolean isDegradedField( JSONObject jsonObject, String fieldName) {
        if (jsonObject == null)
            return false;

        // A missing "degradedFields" key, or one that holds something other than an array, means
        // no field is degraded.
        JSONArray degradedArray = JsonUtils.getJsonArrayOrDefault(jsonObject, "degradedFields", (JSONArray) null);

        if (degradedArray != null) {
            for (int i = 0; i < degradedArray.length(); i++) {
                // Entries that give no string are skipped. A null fieldName never matches, because
                // equals(null) is false, so it always gives false.
                String currField = JsonUtils.getStringOrDefault(degradedArray, i, (String) null);
                if ((currField != null) && (currField.equals(fieldName)))
                    return true;
            }
        }
        return false;
    }

    /**
     * A null object counts as not having the key.
     */
    public static boolean hasKey(JSONObject json, String keyName) {
        return ((json != null) && json.has(keyName));
    }

    /**
     * Get an integer from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return value found at key or defaultValue if missing
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        int result = defaultValue;

        if (json != null) {
            // optInt also falls back to defaultValue when the value is present but cannot be read
            // as an int.
            result = json.optInt(key,defaultValue);
        }

        return result;
    }

    /**
     * Get a boolean from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return value found at key or defaultValue if missing
     */
    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        boolean result = defaultValue;

        if (json != null) {
            // Booleans may also arrive as strings ("true", "false", "1", "0"), so decode them here.
            Object dataField = json.opt(key);

            // A missing key keeps the default. A value that is neither Boolean nor String, such as
            // the number 1, also keeps the default and is not logged.
            if (dataField != null) {
                if (dataField instanceof Boolean) {
                    result = (Boolean) dataField;
                } else if (dataField instanceof String) {
                    // Text matching ignores case, so "TRUE" works. "1" and "0" must match exactly,
                    // so " 1" falls through to the warning and the default is kept.
                    String str = (String) dataField;

                    // valid forms for true
                    if (("true".equalsIgnoreCase(str)) || "1".equals(str)) {
                        result = true;
                    } else // valid forms for false
                        if (("false".equalsIgnoreCase(str)) || "0".equals(str)) {
                            result = false;
                        } else {
                            // log the value that could not be decoded
                            Logger.w(logTag, LogCategory.OTHER, "Could not coerce " + str + " to boolean. Value was under " + key + " in " + json);
                        }
                }
            }
        }

        return result;
    }

    /**
     * Get a double from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return value found at key or defaultValue if missing
     */
    public static double getDoubleOrDefault(JSONObject json, String key, double defaultValue) {
        double result = defaultValue;

        if (json != null) {
            result = json.optDouble(key, defaultValue);
        }

        return result;
    }

    /**
     * Get a long value from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return value found at key or defaultValue if missing
     */
    public static long getLongOrDefault(JSONObject json, String key, long defaultValue) {
        long result = defaultValue;

        if (json != null) {
            result = json.optLong(key, defaultValue);
        }

        return result;
    }

    /**
     * Get a String from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return value found at key or defaultValue if missing
     */
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        String result = defaultValue;

        if (json != null) {
            // A missing key or a JSON null both yield the default value.
            if (!json.isNull(key)) {
                // optString turns a non-string value into its text form, so the number 5 comes
                // back as "5".
                result = json.optString(key, defaultValue);
            }
        }

        return result;
    }

    /**
     * Get a String array from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return StringArray found at key or defaultValue if missing
     */
    public static String[] getStringArrayOrDefault(JSONObject json, String key, String[] defaultValue) {
        String[] result = defaultValue;
        if (json != null) {
            // A key that holds anything other than an array gives defaultValue, the same as a
            // missing key.
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                result = toStringArray(array, defaultValue);
            }
        }

        return result;
    }

    /**
     * The result is all or nothing. If any element yields no string, the whole call returns
     * defaultValue rather than a partly filled array. An empty JSONArray gives a new zero-length
     * array, not defaultValue, and a null array gives defaultValue.
     */
    public static String[] toStringArray(JSONArray array, String[] defaultValue) {
        String[] result = defaultValue;
        if (array != null) {
            result = new String[array.length()];

            for (int i=0; i<array.length(); i++) {
                String str = array.optString(i, null);
                if (str != null) {
                    result[i] = str;
                } else {
                    result = defaultValue;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Get an JSONObject from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return JSONObject found at key or defaultValue if missing
     */
    public static JSONObject getJsonObjectOrDefault(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject result = defaultValue;

        if (json != null) {
            // A value that is not a JSONObject is treated like a missing key.
            JSONObject value = json.optJSONObject(key);
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    /**
     * Get a JSONArray from a JSONObject, or the default value if the key is missing
     * @param json JSONObject to probe
     * @param key Key identifier in JSONObject for the value we want
     * @param defaultValue value returned if key is not present in its JSONObject
     * @return JSONArray found at key or defaultValue if missing
     */
    public static JSONArray getJsonArrayOrDefault(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;

        if (json != null) {
            // A value that is not a JSONArray is treated like a missing key.
            JSONArray value = json.optJSONArray(key);
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    /*  Put values into a Json Object. These replace values with the same key.
     */

    public static void putInt(JSONObject json, String key, int value) {
        putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        putValue(json, key, value);
    }

    public static void putDouble(JSONObject json, String key, double value) {
        putValue(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        putValue(json, key, value);
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        putValue(json, key, value);
    }

    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        putValue(json, key, value);
    }

    /**
     * A null target is ignored. org.json removes the key when the value is null, so putString or
     * putJsonObject with null clears an existing entry instead of storing JSON null.
     */
    public static void putValue(JSONObject json, String key, Object value) {
        if (json == null)
            return;

        try {
            // put throws for a null key or a non-finite double such as NaN. The error is logged
            // and the object is left as it was.
            json.put(key, value);
        } catch (JSONException e) {
            Logger.w(logTag, LogCategory.OTHER, "Could not put " + value + " into " + json );
        }
    }

    /**
     * The number rule of the stream parsers: a dot or an exponent gives a Double, otherwise an
     * Integer, or a Long outside the int range. For example, "4.0" gives 4.0, "42" gives 42 and
     * "3000000000" gives 3000000000L.
     */
    public static Number parseNumber(String value) {
        if (value.contains(".") || value.contains("e") || value.contains("E")) {
            return Double.valueOf(value);
        }
        long number = Long.parseLong(value);
        return number == (int) number ? Integer.valueOf((int) number) : Long.valueOf(number);
    }

    /*  Get values from a JSONArray.
     */

    public static int getIntOrDefault(JSONArray array, int index, int defaultValue) {
        int result = defaultValue;

        if (array != null) {
            try {
                // getInt throws for an out-of-range index or a value that cannot be read as an
                // int, and both cases give defaultValue.
                result = array.getInt(index);
            } catch (JSONException e) {
                result = defaultValue;
            }
        }

        return result;
    }

    public static String getStringOrDefault(JSONArray array, int index, String defaultValue) {
        String result = defaultValue;

        if (array != null) {
            // An out-of-range index gives defaultValue.
            result = array.optString(index, defaultValue);
        }

        return result;
    }

    public static JSONObject getJsonObjectOrDefault(JSONArray array, int index, JSONObject defaultValue) {
        JSONObject result = defaultValue;

        if (array != null) {
            JSONObject value = array.optJSONObject(index);
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    /*  Add values to a JSONArray. These extend the array by one and put the object at the end.
     */

    public static void appendJsonObject(JSONArray array, JSONObject json) {
        // A null json is dropped silently, so the array only grows when an object is actually
        // supplied.
        if ((array != null) && (json != null)) {
            try {
                // Writing at index length() appends. On a 3-element array, for example, the value
                // lands at index 3.
                array.put(array.length(), json);
            } catch (JSONException e) {
                Logger.w(logTag, LogCategory.OTHER, "Could not put " + json + " into " + array );
            }
        }
    }

    public static void appendInt(JSONArray array, int value) {
        if (array != null) {
            try {
                array.put(array.length(), value);
            } catch (JSONException e) {
                Logger.w(logTag, LogCategory.OTHER, "Could not put " + value + " into " + array );

            }
        }
    }

    public static void appendString(JSONArray array, String value) {
        if (array != null) {
            try {
                array.put(array.length(), value);
            } catch (JSONException e) {
                Logger.w(logTag, LogCategory.OTHER, "Could not put " + value + " into " + array );
            }
        }
    }

    /*  The helpers above under the names some callers use.
     */

    public static JSONObject parseObject(String jsonStr) { return jsonObjectFromString(jsonStr); }
    public static JSONObject parseJsonObject(String jsonStr) { return jsonObjectFromString(jsonStr); }
    public static void put(JSONObject json, String key, Object value) { putValue(json, key, value); }
    public static void putSafe(JSONObject json, String key, Object value) { putValue(json, key, value); }
    public static void putLong(JSONObject json, String key, long value) { putValue(json, key, value); }
    public static String getString(JSONObject json, String key, String defaultValue) { return getStringOrDefault(json, key, defaultValue); }
    public static String getStringAtOrDefault(JSONArray array, int index, String defaultValue) { return getStringOrDefault(array, index, defaultValue); }
    public static JSONObject getJsonObjectAtOrDefault(JSONArray array, int index, JSONObject defaultValue) { return getJsonObjectOrDefault(array, index, defaultValue); }
    public static JSONObject getArrayItemOrDefault(JSONArray array, int index, JSONObject defaultValue) { return getJsonObjectOrDefault(array, index, defaultValue); }
    public static void addJsonObject(JSONArray array, JSONObject json) { appendJsonObject(array, json); }
}
