/*
 * Holds each image URL's moderation status plus an error flag, and answers whole-set questions
 * about them. It parcels itself as one Bundle: the flag under "error" and each status's enum name
 * under its URL, which fromBundle reads back into a map.
 */
package wp.wattpad.create.moderation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The moderation status of each image, by image URL, and whether checking them failed.
 */
public class ImageModerationStatuses implements Parcelable {
    public static final Parcelable.Creator<ImageModerationStatuses> CREATOR = new ImageModerationStatusesCreator();
    private static final String KEY_ERROR = "error";

    private final Map<String, ModerationStatus> statusMap;
    private final boolean error;
    /**
     * Each of the three flags is worked out on its first request and then kept, so later changes
     * to the map given to the constructor are not reflected in them.
     */
    private final Lazy<Boolean> allApproved = LazyKt.lazy(new AllImagesApproved(this));
    private final Lazy<Boolean> anyProcessing = LazyKt.lazy(new AnyImageProcessing(this));
    private final Lazy<Boolean> anyRejected = LazyKt.lazy(new AnyImageRejected(this));

    public ImageModerationStatuses(Map<String, ModerationStatus> statusMap, boolean error) {
        this.statusMap = statusMap;
        this.error = error;
    }

    static ImageModerationStatuses fromBundle(Bundle bundle) {
        Map<String, ModerationStatus> statuses = new LinkedHashMap<>();
        for (String url : bundle.keySet()) {
            if (!KEY_ERROR.equals(url)) {
                // valueOf needs the exact enum name that writeToParcel stores; a missing or
                // unknown string throws rather than being skipped.
                statuses.put(url, ModerationStatus.valueOf(bundle.getString(url)));
            }
        }
        // Bundle.getBoolean gives false when the key is absent, so a bundle without the flag reads
        // as no error.
        return new ImageModerationStatuses(statuses, bundle.getBoolean(KEY_ERROR));
    }

    public Map<String, ModerationStatus> getStatusMap() {
        return statusMap;
    }

    public boolean hasError() {
        return error;
    }

    public boolean areAllApproved() {
        return allApproved.getValue();
    }

    public boolean isAnyProcessing() {
        return anyProcessing.getValue();
    }

    public boolean isAnyRejected() {
        return anyRejected.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_ERROR, error);
        for (Map.Entry<String, ModerationStatus> entry : statusMap.entrySet()) {
            // Storing name() pairs with the valueOf call in fromBundle; both sides must use the
            // enum's constant names.
            bundle.putString(entry.getKey(), entry.getValue().name());
        }
        parcel.writeBundle(bundle);
    }
}
