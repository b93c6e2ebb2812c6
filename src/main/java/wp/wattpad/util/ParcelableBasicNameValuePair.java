/*
 * Writes the name and then the value as two strings, and CREATOR reads them back in that same
 * order.
 */
package wp.wattpad.util;

import android.os.Parcel;
import android.os.Parcelable;

import wp.wattpad.models.KeyValuePair;

/**
 * A name and value that can travel in an intent, such as a detail of a report.
 */
public class ParcelableBasicNameValuePair extends KeyValuePair implements Parcelable {

    public static final Creator<ParcelableBasicNameValuePair> CREATOR = new Creator<ParcelableBasicNameValuePair>() {
        @Override
        public ParcelableBasicNameValuePair createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the first string read becomes the
            // name. Writing them in a different order would swap name and value.
            return new ParcelableBasicNameValuePair(in.readString(), in.readString());
        }

        @Override
        public ParcelableBasicNameValuePair[] newArray(int size) {
            return new ParcelableBasicNameValuePair[size];
        }
    };

    public ParcelableBasicNameValuePair(String name, String value) {
        super(name, value);
    }

    @Override
    public int describeContents() {
        // The pair holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getName());
        out.writeString(getValue());
    }
}
