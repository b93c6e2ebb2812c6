package wp.wattpad.reader.readingmodes.common;

/** How far the reader moved between parts. */
public final class ReaderNavigation {

    private ReaderNavigation() {
    }

    /**
     * The number of parts moved, forward positive and backward negative; 0 for the first part
     * opened (no part before it, -1).
     */
    public static int getNavigationAmount(int fromPartIndex, int toPartIndex) {
        return fromPartIndex < 0 ? 0 : toPartIndex - fromPartIndex;
    }
}
