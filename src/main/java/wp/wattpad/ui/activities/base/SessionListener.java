package wp.wattpad.ui.activities.base;

/** A screen part that must drop what belongs to the previous account when the session changes. */
public interface SessionListener {
    void onSessionChanged();
}
