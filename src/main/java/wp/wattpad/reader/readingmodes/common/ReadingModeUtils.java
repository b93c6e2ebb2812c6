package wp.wattpad.reader.readingmodes.common;

/**
 * How the reader shows a story: as any reader sees it, or as a preview of the writer's own work.
 */
public class ReadingModeUtils {

    public enum Mode {
        NORMAL,
        PREVIEW
    }

    private ReadingModeUtils() {
    }
}
