package com.comscore.utils.id;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to store cs_c12 name value pair. The format of the property is:
 * <cs_c12 name>:<cs_c12 value>
 */
public class C12PropertyHelper {

	/**
	 * Saves all the properties found in persistent location
	 */
	private HashMap<String, String> properties = new HashMap<String, String>();

	/**
	 * Constructor of C12PropertyHelper
	 * 
	 * @param c12 Value of cs_c12 found in persistent storage
	 */
	public C12PropertyHelper(String c12) {
		// Entries are split on single spaces. Repeated spaces give empty tokens, which fail the
		// check below, and formatC12's trailing space adds no token.
		final List<String> properties = Arrays.asList(c12.split(" "));

		for (final String property : properties) {
			// Only the first colon splits, so values may contain colons: "a:b:c" stores key "a"
			// with value "b:c".
			final int idx = property.indexOf(":");
			// Validate line format
			if (idx >= 1 && property.length() >= 3) {
				String key = property.substring(0, idx);
				String value = property.substring(idx + 1, property.length());
				// A repeated key keeps the last value in the string.
				this.properties.put(key.trim(), value.trim());
			}
		}

	}

	/**
	 * Adds the property, replacing any previous value
	 * 
	 * @param property_name Name of the cs_c12 property
	 * @param property_value Value of the cs_c12 property
	 */
	public void addC12(String property_name, String property_value) {
		this.properties.put(property_name, property_value);
	}

	/**
	 * Verifies if the property is already stored
	 * 
	 * @param property_name Name of the cs_c12 property
	 */
	public boolean contains(String property_name) {
		return this.properties.containsKey(property_name);
	}

	/**
	 * Formats all the properties in a String to save in persistent location Format is
	 * <cs_c12 name>:<cs_c12 value>
	 */
	public String formatC12() {
		// Every pair, including the last, is followed by a space. Order follows HashMap iteration,
		// not insertion.
		String c12 = "";
		for (Map.Entry<String, String> entry : this.properties.entrySet())
			c12 += entry.getKey() + ":" + entry.getValue() + " ";
		return c12;
	}

	public String getC12(String property_name) {
		return this.properties.get(property_name);
	}

}
