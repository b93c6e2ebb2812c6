package wp.wattpad.publish.actions;

import wp.wattpad.publish.models.Publishable;

/**
 * What the publish dialog does once the writer confirms.
 */
public interface PublishAction {
    void onPublish(Publishable publishable);
}
