/*
 * Builds a text-hash value from HTTP response headers that holds either one hash string or a map
 * of named hashes. fromResponse uses the X-Text-Hash header first and falls back to the JSON in
 * X-Text-Metadata, returning null when neither header yields a value. The private constructors
 * choose which side of the Either is filled, and the getters read that side back.
 */
package wp.wattpad.create.revision.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.functional.Either;

public class TextHash
{

	// Either a single text hash or a map of text hashes read from the metadata header
	private final Either<String, Map<String, String>> hashes;

	public static TextHash fromResponse(Headers response)
	{
		// A header that is present but empty returns null without looking at the metadata header.
		String hash = response.get("X-Text-Hash");
		if (hash != null)
		{
			if (hash.isEmpty())
			{
				return null;
			}
			return new TextHash(hash);
		}
		else
		{
			String meta = response.get("X-Text-Metadata");
			if (meta == null)
			{
				return null;
			}
			
			JSONObject json = JsonUtils.jsonObjectFromString(meta);
			if (json == null)
			{
				return null;
			}

			Map<String, String> extracted;

			// A missing textHash object gives an empty map rather than null, so the result still
			// wraps the map side.
			JSONObject textHash = JsonUtils.getJsonObjectOrDefault(json, "textHash", (JSONObject) null);
			if (textHash == null)
			{
				extracted = Collections.emptyMap();
			}
			else
			{
				extracted = new HashMap<>(textHash.length());
				for (Iterator<String> i = textHash.keys(); i.hasNext();)
				{
					String key = i.next();
					String value = JsonUtils.getStringOrDefault(textHash, key, (String) null);
					// Entries whose key or value is null or empty are dropped, e.g.
					// {"a":"x","b":""} keeps only a.
					if (key != null && value != null && !key.isEmpty() && !value.isEmpty())
					{
						extracted.put(key, value);
					}
				}
			}
			return new TextHash(extracted);
		}
	}

	private TextHash(String hash)
	{
		hashes = Either.left(hash);
	}

	private TextHash(Map<String, String> metadata)
	{
		hashes = Either.right(metadata);
	}

	public boolean isEmpty()
	{
		return hashes.isLeft();
	}

	public String getTextHash()
	{
		return hashes.getLeft();
	}

	public Map<String, String> getMetadata()
	{
		Map<String, String> metadata = hashes.getRight();
		// When getRight yields null, an empty map is returned, so callers need no null check.
		return metadata != null ? metadata : Collections.emptyMap();
	}
}
