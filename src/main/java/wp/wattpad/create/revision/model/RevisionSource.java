package wp.wattpad.create.revision.model;

/**
 * Where a new revision came from, as handed to the revision listener.
 */
public final class RevisionSource {
    /** Saved from the editor or downloaded after a post. */
    public static final int DEFAULT = 0;
    /** The server's copy, saved after a post met a newer text there. */
    public static final int CONFLICT = 1;

    private RevisionSource() {
    }
}
