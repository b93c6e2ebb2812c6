package wp.wattpad.models;

import java.io.Serializable;

/**
 * The filters of a story search, chosen on the search's filters screen: the story length.
 */
public class SearchFilter implements Serializable {

    /**
     * A story's length, in the order the filters screen lists it; the value is what the search
     * sends (none for any length).
     */
    public enum Length {
        ANY(null),
        SHORT("short"),
        LONG("long");

        private final String value;

        Length(String value) {
            this.value = value;
        }

        public static Length fromIndex(int index) {
            return values()[index];
        }

        public String getValue() {
            return value;
        }
    }

    private Length length = Length.ANY;

    public Length getLength() {
        return length;
    }

    public void setLength(Length length) {
        this.length = length;
    }

    /**
     * How many filters are set.
     */
    public int getCount() {
        return length == Length.ANY ? 0 : 1;
    }
}
