package wp.wattpad.publish.models;

/**
 * Something a writer can publish from the publish dialog.
 */
public interface Publishable {
    String getTitle();
}
