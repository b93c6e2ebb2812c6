package wp.wattpad.internal.model.parts;

/**
 * How much a writer's part changed since it was last published: characters added and deleted,
 * and the change in its word count.
 */
public class TextChangeStats {
    private int addedCount;
    private int deletedCount;
    private int wordCountDiff;

    public void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }

    public void setDeletedCount(int deletedCount) {
        this.deletedCount = deletedCount;
    }

    public void setWordCountDiff(int wordCountDiff) {
        this.wordCountDiff = wordCountDiff;
    }
}
