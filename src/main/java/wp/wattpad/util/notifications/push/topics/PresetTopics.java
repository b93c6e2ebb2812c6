/*
 * Preset topics are exposed only as constants, and the private constructor keeps any other preset
 * from being created.
 */
package wp.wattpad.util.notifications.push.topics;

/**
 * Topics every install subscribes to.
 */
public final class PresetTopics extends Topic {
    public static final PresetTopics GENERAL = new PresetTopics("general");

    private PresetTopics(String name) {
        super(TYPE_PRESET, name);
    }
}
