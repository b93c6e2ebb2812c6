package wp.wattpad.create.revision;

import java.io.File;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.RevisionId;

/**
 * Where revision texts are kept: one folder per part key under the root folder, one file per
 * revision row, and one temp file for a text being written before it becomes a revision.
 */
public class RevisionFileStore {
    private final File root;

    public RevisionFileStore(File root) {
        this.root = root;
    }

    public boolean prepareTempStorage() {
        return root.isDirectory() || root.mkdirs();
    }

    public File getTempFile() {
        return new File(root, "temp");
    }

    public boolean prepareStorage(PartTextRevision revision) {
        File dir = getRevisionFile(revision).getParentFile();
        return dir.isDirectory() || dir.mkdirs();
    }

    public File getRevisionFile(PartTextRevision revision) {
        long rowId = ((RevisionId.TextRevision) revision.getId()).getRowId();
        return new File(new File(root, String.valueOf(revision.getPartKey())), String.valueOf(rowId));
    }

    public boolean deleteRevisionFile(PartTextRevision revision) {
        return getRevisionFile(revision).delete();
    }
}
