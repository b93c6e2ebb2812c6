package wp.wattpad.discover.search.model;

/**
 * One suggestion for a search being typed: a term the server completed it to, or a story or user
 * it found (with its id and image).
 */
public class AutocompleteResult {

    /** What a suggestion names. */
    public enum Type { STORY, USER }

    private final String id;
    private final String name;
    private final Type type;
    private final String imageUrl;

    public AutocompleteResult(String name) {
        this(null, name, null, null);
    }

    public AutocompleteResult(String id, String name, Type type, String imageUrl) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
