package wp.wattpad.util.analytics.tracking;

/**
 * Something shown on screen whose first showing is tracked: load() reports it (once).
 */
public interface ImpressionTrackable {
    void load();
}
