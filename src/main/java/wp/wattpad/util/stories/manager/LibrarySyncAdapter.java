/*
 * Parses a library sync response from a Gson token stream. Each entry of the changedStories array
 * is handed to the sync page's story listener as a JSONObject, and lastSyncTimestamp and nextUrl
 * are written into that same SyncPage. The page carries the results, so parseStream returns null
 * on every path, including an IOException. readObject and readArray call each other to rebuild
 * nested objects and arrays as org.json types. Writing is not supported, and both write methods
 * end in an UnsupportedOperationException. A thread interrupt is checked between top-level tokens
 * and after each story is read, and it ends the parse early.
 */
package wp.wattpad.util.stories.manager;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class LibrarySyncAdapter extends TypeAdapter
{
	/**
	 * Holds the results. Parsing sets its lastSyncTimestamp and nextUrl and calls its
	 * storyListener.
	 */
	final LibraryManager.SyncPage syncPage;
	
	LibrarySyncAdapter(final LibraryManager.SyncPage syncPage) {
		this.syncPage = syncPage;
	}
	
	public void write(final JsonWriter writer, final LibraryManager.SyncResponse response) {
		throw new UnsupportedOperationException("We do not support serializing using gson");
	}
	
	@Override
	public void write(final JsonWriter writer, final Object o) {
		// The untyped override casts the value and delegates, so any write through Gson throws the
		// same exception.
		this.write(writer, (LibraryManager.SyncResponse)o);
	}
	
	public LibraryManager.SyncResponse parseStream(final JsonReader reader) {
		try {
			Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() parse stream starting");
			// At the top level the loop opens the root object, reads each name and skips any other
			// token.
			while (reader.hasNext()) {
				if (Thread.currentThread().isInterrupted()) {
					return null;
				}
				if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
					reader.beginObject();
				}
				else if (reader.peek().equals(JsonToken.NAME)) {
					final String name = reader.nextName();
					// Stories are passed to the listener one at a time as they are read, instead
					// of being collected into one list.
					if ("changedStories".equals(name)) {
						Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() parsing changedStories...");
						reader.beginArray();
						while (!reader.peek().equals(JsonToken.END_DOCUMENT)) {
							if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
								final JSONObject object = readObject(reader);
								// An interruption during the read leaves the object null or short.
								if (Thread.currentThread().isInterrupted()) {
									return null;
								}
								Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() notifying a story operation");
								// With a null storyListener, stories are read and dropped, while
								// the timestamp and nextUrl are still recorded.
								if (this.syncPage.storyListener != null) {
									this.syncPage.storyListener.onStoryChanged(object);
								}
							}
							else {
								// Entries in the array that are not objects are skipped until
								// END_ARRAY ends the loop.
								if (reader.peek().equals(JsonToken.END_ARRAY)) {
									break;
								}
								reader.skipValue();
							}
						}
						reader.endArray();
						Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() finished parsing changedStories...");
					}
					else {
						// For other names only scalar values are kept; objects, arrays and nulls
						// are skipped whole so the reader stays in step with the stream.
						if (!reader.peek().equals(JsonToken.STRING) && !reader.peek().equals(JsonToken.NUMBER) && !reader.peek().equals(JsonToken.BOOLEAN)) {
							reader.skipValue();
							continue;
						}
						// A boolean becomes the text "true" or "false", and strings and numbers
						// are read as text by nextString.
						final String value = reader.peek().equals(JsonToken.BOOLEAN) ? String.valueOf(reader.nextBoolean()) : reader.nextString();
						if (!TextUtils.isEmpty((CharSequence)name) && !TextUtils.isEmpty((CharSequence)value)) {
							Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() additional token => " + name + ", " + value);
							// Scalar names other than these two are only logged.
							if ("lastSyncTimestamp".equals(name)) {
								Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() setting the last sync timestamp to " + value);
								// Long.parseLong throws NumberFormatException, which is not caught
								// here, when the value is not a whole number such as "1.5".
								this.syncPage.lastSyncTimestamp = Long.parseLong(value);
							}
							else if ("nextUrl".equals(name)) {
								Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "parseStream() setting nextUrl to " + value);
								this.syncPage.nextUrl = value;
							}
						}
					}
				}
				else {
					reader.skipValue();
				}
			}
			return null;
		}
		catch (IOException ex) {
			return null;
		}
	}
	
	// Reads the current JSON object of the stream into a JSONObject.
	private JSONObject readObject(final JsonReader reader) throws IOException {
		// When interrupted it skips the object and returns null.
		if (Thread.currentThread().isInterrupted()) {
			reader.skipValue();
			return null;
		}
		final JSONObject object = new JSONObject();
		if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
			reader.beginObject();
		}
		while (reader.hasNext()) {
			if (!reader.peek().equals(JsonToken.NAME)) {
				reader.skipValue();
				continue;
			}
			final String name = reader.nextName();
			if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
				// A nested object is read by a recursive call and stored under its name.
				JsonUtils.put(object, name, readObject(reader));
				continue;
			}
			if (reader.peek().equals(JsonToken.END_OBJECT)) {
				break;
			}
			if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
				JsonUtils.put(object, name, readArray(reader));
				continue;
			}
			if (reader.peek().equals(JsonToken.STRING)) {
				JsonUtils.put(object, name, reader.nextString());
				continue;
			}
			if (reader.peek().equals(JsonToken.NUMBER)) {
				// A number is read as text and converted by JsonUtils.parseNumber, so its stored
				// type depends on that helper.
				JsonUtils.put(object, name, JsonUtils.parseNumber(reader.nextString()));
				continue;
			}
			if (reader.peek().equals(JsonToken.BOOLEAN)) {
				JsonUtils.put(object, name, reader.nextBoolean());
				continue;
			}
			if (reader.peek().equals(JsonToken.NULL)) {
				reader.nextNull();
				// A JSON null is consumed first so the reader moves on, and then a null is stored
				// under the name.
				JsonUtils.put(object, name, (String) null);
				continue;
			}
			// Any other token is skipped so the loop can go on.
			reader.skipValue();
		}
		reader.endObject();
		return object;
	}
	
	// Reads the current JSON array of the stream into a JSONArray.
	private JSONArray readArray(final JsonReader reader) throws IOException {
		// Unlike readObject, this calls beginArray without checking, so the reader must sit at
		// BEGIN_ARRAY. The loop ends only at END_ARRAY. For example, [1,["a"],{"b":true}] becomes
		// a JSONArray holding a number, a nested JSONArray and a JSONObject.
		final JSONArray array = new JSONArray();
		reader.beginArray();
		while (true) {
			if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
				array.put(readArray(reader));
				continue;
			}
			if (reader.peek().equals(JsonToken.END_ARRAY)) {
				reader.endArray();
				return array;
			}
			if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
				array.put(readObject(reader));
				continue;
			}
			if (reader.peek().equals(JsonToken.STRING)) {
				array.put(reader.nextString());
				continue;
			}
			if (reader.peek().equals(JsonToken.NUMBER)) {
				array.put(JsonUtils.parseNumber(reader.nextString()));
				continue;
			}
			if (reader.peek().equals(JsonToken.BOOLEAN)) {
				array.put(reader.nextBoolean());
				continue;
			}
			if (reader.peek().equals(JsonToken.NULL)) {
				reader.nextNull();
				array.put(null);
				continue;
			}
			reader.skipValue();
		}
	}
	
	@Override
	public Object read(final JsonReader reader) {
		// Gson reads go straight to parseStream, so read returns its null result.
		return this.parseStream(reader);
	}
}
