package wp.wattpad.links.data;

/**
 * Data that a clickable link carries along with the value handed to its listener.
 */
public interface LinkData {
}
