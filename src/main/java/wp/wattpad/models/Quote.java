/*
 * Holds an immutable quoted passage together with the story and part it came from, whether it is
 * shared as an image, and its reading position. Every field is set once by the constructor.
 */
package wp.wattpad.models;

/**
 * A passage quoted from a story part, shared as text or as an image.
 */
public class Quote {
    private final String text;
    private final boolean image;
    private final String storyId;
    private final String partId;
    private final double readingPosition;

    public Quote(String text, boolean image, String storyId, String partId, double readingPosition) {
        this.text = text;
        this.image = image;
        this.storyId = storyId;
        this.partId = partId;
        this.readingPosition = readingPosition;
    }

    public String getText() {
        return text;
    }

    public boolean isImage() {
        return image;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getPartId() {
        return partId;
    }

    public double getReadingPosition() {
        return readingPosition;
    }
}
