package wp.wattpad.create.revision.model;

import java.util.Date;

/**
 * One saved version of a part's text: its file size, when it was made and, once posted, the
 * server's hash of it. Two revisions are equal when they are the same row.
 */
public class PartTextRevision {
    private final RevisionId id;
    private final long partKey;
    private final String hash;
    private final int fileSize;
    private final Date date;

    public PartTextRevision(long rowId, long partKey, String hash, int fileSize, Date date) {
        this.id = new RevisionId.TextRevision(rowId);
        this.partKey = partKey;
        this.hash = hash;
        this.fileSize = fileSize;
        this.date = date;
    }

    public RevisionId getId() {
        return id;
    }

    public long getPartKey() {
        return partKey;
    }

    /**
     * Null while the revision has not been posted.
     */
    public String getHash() {
        return hash;
    }

    public int getFileSize() {
        return fileSize;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PartTextRevision && ((PartTextRevision) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "PartTextRevision{" + id + ", part " + partKey + ", hash " + hash + ", " + fileSize + " B, " + date + "}";
    }
}
