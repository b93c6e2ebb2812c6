/*
 * Keeps a migration's weight and version and wraps the subclass's migrate: execute reports 0, runs
 * migrate, and reports 100 once it returns, through the listener set beforehand; subclasses can
 * call updateProgress in between.
 */
package wp.wattpad.migration.migrations.base;

/**
 * A migration of a given duration and version whose work is done in {@link #migrate()}.
 */
public abstract class BaseMigration implements Migration {
    private final Duration duration;
    private final String version;
    private ProgressListener progressListener;

    protected BaseMigration(Duration duration, String version) {
        this.duration = duration;
        this.version = version;
    }

    protected abstract void migrate();

    @Override
    public int getWeight() {
        // 1 for QUICK, 3 for LONG.
        return duration.weight;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void execute() {
        updateProgress(0);
        migrate();
        updateProgress(100);
    }

    protected void updateProgress(int progress) {
        // With no listener, progress is dropped, so execute runs without one.
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }
}
