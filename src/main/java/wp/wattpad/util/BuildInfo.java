package wp.wattpad.util;

/**
 * The build checks under the name one caller uses; see {@link BuildUtils}.
 */
public final class BuildInfo extends BuildUtils {
    private BuildInfo() {
    }
}
