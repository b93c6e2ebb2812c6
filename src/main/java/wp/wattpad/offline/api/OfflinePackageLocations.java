/*
 * Value object pairing a part ID with the URL of that part's comments archive; equality, hash and
 * string form are built from both fields.
 */
package wp.wattpad.offline.api;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.HttpUrl;

/**
 * Holds the URLs for the contents of an offline package.
 * @property partId The ID of the part the package refers to
 * @property comments The URL for the comments
 */
public final class OfflinePackageLocations {
    private final String partId;
    private final HttpUrl comments;

    /**
     * Both arguments must be non-null; the checks throw otherwise.
     */
    public OfflinePackageLocations(String partId, HttpUrl comments) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(comments, "comments");
        this.partId = partId;
        this.comments = comments;
    }

    public final String getPartId() {
        return this.partId;
    }

    public final HttpUrl getComments() {
        return this.comments;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise the other object must be this type with an
        // equal part ID and an equal comments URL.
        if (this != other) {
            if (other instanceof OfflinePackageLocations) {
                OfflinePackageLocations locations = (OfflinePackageLocations) other;
                if (Intrinsics.areEqual((Object) this.partId, (Object) locations.partId) && Intrinsics.areEqual(this.comments, locations.comments)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.partId;
        int i = 0;
        // Combines as 31 × partId hash + comments hash, with a null field counting as 0; for
        // partId "a" (hash 97) that is 3007 plus the URL's hash.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        HttpUrl commentsUrl = this.comments;
        if (commentsUrl != null) {
            i = commentsUrl.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("OfflinePackageLocations(partId=");
        stringBuilder.append(this.partId);
        stringBuilder.append(", comments=");
        stringBuilder.append(this.comments);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
