package wp.wattpad.util;

import java.util.Collection;

/**
 * Checks of arguments that throw IllegalArgumentException when they fail.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T extends Collection<?>> T checkNotEmpty(T collection) {
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Expected a non-empty collection.");
        }
        return collection;
    }
}
