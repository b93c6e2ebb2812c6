/*
 * Identifies revisions for equality and hashing. The kind shown here, TextRevision, wraps a
 * revisions-table row id.
 */
package wp.wattpad.create.revision.model;

/**
 * Identifies a revision. A text revision is one row of the revisions table.
 */
public abstract class RevisionId {

    public static final class TextRevision extends RevisionId {
        private final long rowId;

        public TextRevision(long rowId) {
            this.rowId = rowId;
        }

        public long getRowId() {
            return rowId;
        }

        @Override
        public boolean equals(Object other) {
            // TextRevision is final, so two ids are equal only when both are TextRevisions with
            // the same row id.
            return other instanceof TextRevision && ((TextRevision) other).rowId == rowId;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(rowId);
        }

        @Override
        public String toString() {
            return "TextRevision " + rowId;
        }
    }
}
