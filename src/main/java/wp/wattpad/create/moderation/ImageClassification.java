/*
 * Immutable pairing of an image URL with its moderation result. Two instances are equal when their
 * URLs are equal or both null, and they hold the same result object.
 */
package wp.wattpad.create.moderation;

/**
 * One image of a story (cover or part image) with its moderation result, which may be null.
 */
public final class ImageClassification {

    private final String url;
    private final ImageModerationResult result;

    public ImageClassification(String url, ImageModerationResult result) {
        this.url = url;
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public ImageModerationResult getResult() {
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ImageClassification)) {
            return false;
        }
        ImageClassification other = (ImageClassification) obj;
        // The result is compared by identity, so equal instances share one result object and
        // therefore one result hash.
        return (url == null ? other.url == null : url.equals(other.url)) && result == other.result;
    }

    @Override
    public int hashCode() {
        // Example: a null URL and a null result give 0; otherwise the value is 31 times the URL's
        // hash plus the result's hash.
        return 31 * (url != null ? url.hashCode() : 0) + (result != null ? result.hashCode() : 0);
    }
}
