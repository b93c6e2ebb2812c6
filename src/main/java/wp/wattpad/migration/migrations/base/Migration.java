package wp.wattpad.migration.migrations.base;

/**
 * One step of moving stored data to the form a newer app version expects.
 */
public interface Migration {

    /**
     * How long a migration takes, as its share of the overall progress.
     */
    enum Duration {
        QUICK(1), LONG(3);

        final int weight;

        Duration(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Told the progress of one migration, 0 to 100.
     */
    interface ProgressListener {
        void onProgress(int progress);
    }

    int getWeight();

    /**
     * The app version that brought this migration.
     */
    String getVersion();

    void setProgressListener(ProgressListener listener);

    void execute();
}
