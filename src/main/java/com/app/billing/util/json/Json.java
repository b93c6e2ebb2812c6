package com.app.billing.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides helper methods for interacting with JSON data.
 *
 */
public class Json {

	/**
	 * Parses a JSON string into an object.
	 * @param json the JSON to parse.
	 * @return the parsed JSON object, or {@code null} if parsing fails.
	 */
	public static JSONObject parseObject(final String json) {
		// A null input yields null instead of an exception, the same result as malformed JSON.
		if (json == null) {
			return null;
		}
		try {
			// A parse failure is swallowed, so callers cannot tell bad JSON from a null input.
			return new JSONObject(json);
		}
		catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * Gets the value of a string node by name.
	 * @param objectNode the object node to get the value of the string node from.
	 * @param name the name of the string node.
	 * @param defaultValue the value to return when no string node with the given name exists.
	 * @return the value of the string node in the current  {@link JSONObject}, or {@code defaultValue}
	 *         if no node with the given name could be found.
	 */
	public static String getString(final JSONObject objectNode, final String name, final String defaultValue) {
		if (objectNode == null) {
			return defaultValue;
		}
		// This is true both for a missing key and for an explicit JSON null, and either gives the
		// default.
		if (objectNode.isNull(name)) {
			return defaultValue;
		}
		try {
			return objectNode.getString(name);
		}
		catch (JSONException ex) {
			return defaultValue;
		}
	}

	/**
	 * Gets the value of an integer node by name.
	 * @param objectNode the object node to get the value of the integer node from.
	 * @param name the name of the integer node.
	 * @param defaultValue the value to return when no integer node with the given name exists.
	 * @return the value of the integer node in the current {@link JSONObject}, or {@code defaultValue}
	 *         if no node with the given name could be found.
	 */
	public static int getInt(final JSONObject objectNode, final String name, final int defaultValue) {
		if (objectNode == null) {
			return defaultValue;
		}
		try {
			// A missing key or a value that cannot be read as an int throws JSONException, which
			// maps to the default.
			return objectNode.getInt(name);
		}
		catch (JSONException ex) {
			return defaultValue;
		}
	}

	/**
	 * Gets the value of a long node by name.
	 * @param objectNode the object node to get the value of the long node from.
	 * @param name the name of the long node.
	 * @param defaultValue the value to return when no long node with the given name exists.
	 * @return the value of the long node in the current {@link JSONObject}, or {@code defaultValue}
	 *         if no node with the given name could be found.
	 */
	public static long getLong(final JSONObject objectNode, final String name, final long defaultValue) {
		if (objectNode == null) {
			return defaultValue;
		}
		try {
			// The same rule applies as for getInt; parsers pass -1 here so that a missing value
			// fails their positive-value checks.
			return objectNode.getLong(name);
		}
		catch (JSONException ex) {
			return defaultValue;
		}
	}

}
