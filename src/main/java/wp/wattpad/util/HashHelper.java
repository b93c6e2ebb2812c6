package wp.wattpad.util;

/**
 * Hash helpers under the name some callers use; see {@link HashUtils}.
 */
public final class HashHelper extends HashUtils {
    private HashHelper() {
    }
}
