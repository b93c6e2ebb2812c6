package wp.wattpad.util;

/**
 * The reading orientation a user can choose; AUTO follows the device.
 */
public enum ScreenOrientation {
    AUTO,
    PORTRAIT,
    LANDSCAPE
}
