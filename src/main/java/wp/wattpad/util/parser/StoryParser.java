/*
 * Turns a JSON story response into Story or MyStory objects by streaming it through Gson with a
 * custom adapter. parseStory builds a fresh StoryTypeAdapter for each call from the parser's
 * listener, returnStory flag and story type, so every parse starts with cleared degraded-field
 * flags. The adapter accepts two shapes: an object whose first field is a "stories" array, where
 * each object element becomes a story, or an object that is itself one story. Valid stories go to
 * Listener.onStory and top-level primitive fields go to onStringField. onFinished ends each read
 * that does not stop on an I/O error. readJsonObject and readJsonArray rebuild org.json trees from
 * the stream for the story constructors.
 */
package wp.wattpad.util.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Keeps the settings that are copied into a new adapter on each parse; parse returns whatever
 * parseStory returns.
 */
public class StoryParser extends BaseParser
{
    private static final String LOG_TAG = "anecdote";
    /**
     * May be null; the adapter checks for null before each callback.
     */
    private Listener listener;
    /**
     * Only stored and returned through setPosition and getPosition; it is -1 until set.
     */
    private long position;
    /**
     * When false, parseStory always returns null and stories reach callers only through the
     * listener.
     */
    private boolean returnStory;
    /**
     * Only Story and MyStory produce objects; with any other value every buildStory call returns
     * null.
     */
    private BaseStory.StoryType storyType;
    private String key;

    private static final class StoryTypeAdapter extends TypeAdapter<Story> {
        /**
         * Set to true once a "readCount" entry appears in a degradedFields array and never reset,
         * so it only goes from false to true within a parse.
         */
        private boolean hasReadCount;
        private boolean hasVoted;
        private Listener listener;
        private boolean returnStory;
        private BaseStory.StoryType storyType;
        private String key;

        public StoryTypeAdapter(Listener listener, boolean returnStory, BaseStory.StoryType storyType, String key) {
            this.hasReadCount = false;
            this.hasVoted = false;
            this.listener = listener;
            this.returnStory = returnStory;
            this.storyType = storyType;
            this.key = key;
        }

        /**
         * Only deserialization is supported, so serializing a Story through this Gson instance
         * throws.
         */
        @Override
        public void write(JsonWriter writer, Story story) {
            throw new UnsupportedOperationException("We do not support serializing using gson");
        }

        /**
         * Reads either a "stories" array or a single story object. Top-level string,
         * number and boolean fields outside the story are handed to the listener.
         */
        @Override
        public Story read(JsonReader reader) {
            // Makes only the first top-level object count as the payload; any later object token
            // falls through to skipValue.
            boolean isParsingStream = false;
            try {
                while (reader.hasNext()) {
                    if (!isParsingStream && reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                        isParsingStream = true;
                        reader.beginObject();
                        if (reader.peek().equals(JsonToken.NAME)) {
                            String fieldName = reader.nextName();
                            // Example: {"stories":[{"id":"1"},{"id":"2"}],"nextUrl":"u"} with
                            // returnStory false builds both stories, calls onStory twice, then
                            // reports nextUrl through onStringField.
                            if ("stories".equals(fieldName)) {
                                reader.beginArray();
                                while (!reader.peek().equals(JsonToken.END_DOCUMENT)) {
                                    if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                                        Story story = buildStory(readJsonObject(reader));
                                        // Without returnStory, the loop keeps building every
                                        // object element. With it, only the first object is built
                                        // and its result is returned, even when buildStory
                                        // rejected it and gave null.
                                        if (!this.returnStory) {
                                            continue;
                                        } else {
                                            // Drains the rest of the document before returning,
                                            // because Gson's fromJson(Reader) throws if a non-null
                                            // result leaves input unconsumed.
                                            skipRemaining(reader, this.hasReadCount, this.hasVoted);
                                            return story;
                                        }
                                    } else if (reader.peek().equals(JsonToken.END_ARRAY)) {
                                        break;
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                // After the array closes, the outer loop resumes on the remaining
                                // fields of the enclosing object.
                                reader.endArray();
                            } else {
                                // The token type is captured before the value is consumed,
                                // because the type decides whether the value is stored as a
                                // string, number, boolean, null, object or array.
                                JsonToken fieldToken = reader.peek();
                                String storyFieldValue = null;
                                Object nestedFieldValue = null;
                                if (fieldToken.equals(JsonToken.BOOLEAN)) {
                                    storyFieldValue = String.valueOf(reader.nextBoolean());
                                } else if (fieldToken.equals(JsonToken.NULL)) {
                                    reader.nextNull();
                                } else if (fieldToken.equals(JsonToken.BEGIN_OBJECT)) {
                                    nestedFieldValue = readJsonObject(reader);
                                } else if (fieldToken.equals(JsonToken.BEGIN_ARRAY)) {
                                    nestedFieldValue = readJsonArray(reader);
                                } else {
                                    storyFieldValue = reader.nextString();
                                }
                                // The object is already open, so readJsonObject skips beginObject
                                // and reads the rest of it. For {"id":"42","title":"X"} it returns
                                // {"title":"X"} and stops after the closing brace.
                                JSONObject myStoryJson = readJsonObject(reader);
                                // Puts the consumed first field back with its original type,
                                // giving {"title":"X","id":"42"} in the example, before the story
                                // is built.
                                if (fieldToken.equals(JsonToken.STRING)) {
                                    JsonUtils.putString(myStoryJson, fieldName, storyFieldValue);
                                } else if (fieldToken.equals(JsonToken.NUMBER)) {
                                    JsonUtils.putValue(myStoryJson, fieldName, JsonUtils.parseNumber(storyFieldValue));
                                } else if (fieldToken.equals(JsonToken.BOOLEAN)) {
                                    JsonUtils.putBoolean(myStoryJson, fieldName, Boolean.valueOf(storyFieldValue).booleanValue());
                                } else if (fieldToken.equals(JsonToken.NULL)) {
                                    JsonUtils.putString(myStoryJson, fieldName, null);
                                } else if (fieldToken.equals(JsonToken.BEGIN_OBJECT)) {
                                    JsonUtils.putJsonObject(myStoryJson, fieldName, (JSONObject) nestedFieldValue);
                                } else if (fieldToken.equals(JsonToken.BEGIN_ARRAY)) {
                                    JsonUtils.putJsonArray(myStoryJson, fieldName, (JSONArray) nestedFieldValue);
                                }
                                Story story3 = buildStory(myStoryJson);
                                // In this shape degradedFields sits inside the story object
                                // itself, and it must be applied before skipRemaining reports the
                                // flags.
                                applyDegradedFields(JsonUtils.getJsonArrayOrDefault(myStoryJson, "degradedFields", null));
                                skipRemaining(reader, this.hasReadCount, this.hasVoted);
                                return story3;
                            }
                        }
                    } else if (!reader.peek().equals(JsonToken.NAME)) {
                        // Tokens that are not names, such as a top-level array or a second object,
                        // are skipped whole.
                        reader.skipValue();
                    } else {
                        String lastField = reader.nextName();
                        // Only primitives go to the listener; among non-primitive values only a
                        // "degradedFields" array is used, and all others are skipped.
                        if (!reader.peek().equals(JsonToken.STRING) && !reader.peek().equals(JsonToken.NUMBER) && !reader.peek().equals(JsonToken.BOOLEAN)) {
                            if (TextUtils.isEmpty(lastField) || !lastField.equals("degradedFields")) {
                                reader.skipValue();
                            } else if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
                                applyDegradedFields(readJsonArray(reader));
                            }
                        } else {
                            // Booleans become "true" or "false"; numbers arrive as their source
                            // text through nextString.
                            String lastValue = reader.peek().equals(JsonToken.BOOLEAN) ? String.valueOf(reader.nextBoolean()) : reader.nextString();
                            // Empty names or values are not reported, so a field such as
                            // "cursor":"" reaches no callback.
                            if (!(TextUtils.isEmpty(lastField) || TextUtils.isEmpty(lastValue) || this.listener == null)) {
                                this.listener.onStringField(lastField, lastValue);
                            }
                        }
                    }
                }
                // The outer object ended without producing a story, so only the completion
                // callback fires and the result is null.
                skipRemaining(reader, this.hasReadCount, this.hasVoted);
                return null;
            } catch (IOException e) {
                // An I/O failure returns null without calling onFinished.
                return null;
            }
        }

        /**
         * Rebuilds an object recursively, reading numbers as text, nested objects and arrays by
         * recursion, and nulls as explicit entries. It works both from a BEGIN_OBJECT token and
         * from inside an object that the caller already opened.
         */
        private JSONObject readJsonObject(JsonReader reader) throws IOException {
            JSONObject jsonObject = new JSONObject();
            if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                reader.beginObject();
            }
            while (reader.hasNext()) {
                if (!reader.peek().equals(JsonToken.NAME)) {
                    reader.skipValue();
                } else {
                    String fieldName = reader.nextName();
                    if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                        JsonUtils.putJsonObject(jsonObject, fieldName, readJsonObject(reader));
                    } else if (reader.peek().equals(JsonToken.END_OBJECT)) {
                        break;
                    } else if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
                        JsonUtils.putJsonArray(jsonObject, fieldName, readJsonArray(reader));
                    } else if (reader.peek().equals(JsonToken.STRING)) {
                        JsonUtils.putString(jsonObject, fieldName, reader.nextString());
                    } else if (reader.peek().equals(JsonToken.NUMBER)) {
                        // Reads the number's raw text and lets JsonUtils.parseNumber choose its
                        // numeric type.
                        JsonUtils.putValue(jsonObject, fieldName, JsonUtils.parseNumber(reader.nextString()));
                    } else if (reader.peek().equals(JsonToken.BOOLEAN)) {
                        JsonUtils.putBoolean(jsonObject, fieldName, reader.nextBoolean());
                    } else if (reader.peek().equals(JsonToken.NULL)) {
                        reader.nextNull();
                        JsonUtils.putString(jsonObject, fieldName, null);
                    } else {
                        reader.skipValue();
                    }
                }
            }
            // Consumes the closing brace, including that of an object the caller opened, so the
            // reader is left just after this object.
            reader.endObject();
            return jsonObject;
        }

        /**
         * Must be called positioned at BEGIN_ARRAY. It loops until the matching END_ARRAY,
         * recursing into nested arrays and objects.
         */
        private JSONArray readJsonArray(JsonReader reader) throws IOException {
            JSONArray jsonArray = new JSONArray();
            reader.beginArray();
            while (true) {
                if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
                    jsonArray.put(readJsonArray(reader));
                } else if (reader.peek().equals(JsonToken.END_ARRAY)) {
                    reader.endArray();
                    break;
                } else if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                    jsonArray.put(readJsonObject(reader));
                } else if (reader.peek().equals(JsonToken.STRING)) {
                    jsonArray.put(reader.nextString());
                } else if (reader.peek().equals(JsonToken.NUMBER)) {
                    jsonArray.put(JsonUtils.parseNumber(reader.nextString()));
                } else if (reader.peek().equals(JsonToken.BOOLEAN)) {
                    jsonArray.put(reader.nextBoolean());
                } else if (reader.peek().equals(JsonToken.NULL)) {
                    reader.nextNull();
                    jsonArray.put((Object) null);
                } else {
                    reader.skipValue();
                }
            }
            return jsonArray;
        }

        /**
         * Selects the model class by storyType and rejects a story whose id is null or "-1".
         */
        private Story buildStory(JSONObject myStoryJson) {
            Story story = null;
            if (this.storyType == BaseStory.StoryType.Story) {
                story = new Story(myStoryJson);
            } else if (this.storyType == BaseStory.StoryType.MyStory) {
                story = new MyStory(myStoryJson);
            }
            if (story == null || story.getId() == null || story.getId().equals("-1")) {
                return null;
            }
            // Valid stories are reported here, so the array shape with returnStory false still
            // delivers every story.
            if (this.listener != null) {
                this.listener.onStory(story);
            }
            return story;
        }

        /**
         * A null array leaves both flags unchanged; entries other than "readCount" and "voted",
         * including ones read as the null default, are ignored.
         */
        private void applyDegradedFields(JSONArray degradedFields) {
            if (degradedFields != null) {
                for (int i = 0; i < degradedFields.length(); i++) {
                    String field = JsonUtils.getStringOrDefault(degradedFields, i, (String) null);
                    if ("readCount".equals(field)) {
                        this.hasReadCount = true;
                    } else if ("voted".equals(field)) {
                        this.hasVoted = true;
                    }
                }
            }
        }

        // Consumes the rest of the document, then reports the degraded-field flags.
        private void skipRemaining(JsonReader reader, boolean hasReadCount, boolean hasVoted) {
            try {
                // Loops to END_DOCUMENT so that nothing remains for Gson's consumption check.
                // Begin tokens open a container and skip within it, and end tokens close it.
                while (!reader.peek().equals(JsonToken.END_DOCUMENT)) {
                    if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                        reader.beginObject();
                        reader.skipValue();
                    } else if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
                        reader.beginArray();
                        reader.skipValue();
                    } else if (reader.peek().equals(JsonToken.END_OBJECT)) {
                        reader.endObject();
                    } else if (reader.peek().equals(JsonToken.END_ARRAY)) {
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
            } catch (IOException e) {
            }
            // Runs even after an I/O error while draining, so every read that reaches
            // skipRemaining calls onFinished exactly once.
            if (this.listener != null) {
                this.listener.onFinished(hasReadCount, hasVoted);
            }
        }
    }

    /**
     * Callbacks fire during the parse in document order, and onFinished comes last.
     */
    public interface Listener {
        void onFinished(boolean hasReadCount, boolean hasVoted);

        void onStory(Story story);

        void onStringField(String name, String value);
    }

    @Override
    public Object parse(InputStream inputStream) {
        // Returns a Story or null, as parseStory does.
        return parseStory(inputStream);
    }

    public StoryParser(Listener listener, boolean returnStory, BaseStory.StoryType storyType, String key) {
        this.position = -1;
        this.listener = listener;
        this.returnStory = returnStory;
        this.storyType = storyType;
        this.key = key;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * Takes ownership of the stream and closes it on every path. It returns null on any parse
     * failure or when returnStory is false.
     */
    public Story parseStory(InputStream inputStream) {
        Reader reader = null;
        try {
            // A new adapter per call keeps the degraded-field flags from one parse out of the
            // next.
            Gson gson = new GsonBuilder().registerTypeAdapter(Story.class, new StoryTypeAdapter(this.listener, this.returnStory, this.storyType, this.key)).create();
            reader = new InputStreamReader(inputStream);
            Story story = gson.fromJson(reader, Story.class);
            if (!this.returnStory) {
                story = null;
            }
            return story;
        } catch (IllegalStateException e) {
            // JsonReader throws IllegalStateException when a begin or end call meets another
            // token, for example a "stories" value that is not an array.
            Logger.log(LOG_TAG, LogCategory.FATAL, "GSONParsingIllegalStateException: " + e.getMessage(), true);
            return null;
        } catch (Exception e) {
            Logger.print(LOG_TAG, LogCategory.FATAL, "GSON Parsing exception: " + e.getMessage());
            return null;
        } finally {
            // The reader wraps the same stream, so both are closed and any close failure is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public long getPosition() {
        return this.position;
    }

    /**
     * The adapter copies the listener when parseStory creates it, so a change here takes effect on
     * the next parse.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
