package wp.wattpad.util.rx;

/**
 * The value of an event that carries no data, such as "the theme changed".
 */
public enum Signal {
    INSTANCE
}
