package wp.wattpad.util.logger;

import java.util.Map;

/**
 * One logged event: the user it is attributed to, its name and its values.
 */
public class LogEvent {
    private final String username;
    private final String name;
    private final Map<String, String> values;

    public LogEvent(String username, String name, Map<String, String> values) {
        this.username = username;
        this.name = name;
        this.values = values;
    }
}
