package com.app.billing.data.parser;

import org.json.JSONObject;

/**
 * Represents a parser capable of parsing a JSON-serialized object.
 *
 */
public interface Parser<T> {

	/**
	 * Parses the specified JSON object into a different object.
	 * @param source the JSON object to parse.
	 * @return the object parsed from the specified JSON object.
	 */
	T parse(JSONObject source);

}
