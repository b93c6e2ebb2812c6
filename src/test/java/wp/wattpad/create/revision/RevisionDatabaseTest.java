/*
 * Checks the revision store with rows for parts 7 and 8: queries for part 7 leave out part 8's row
 * and come back newest first, and the latest hash passes over revisions saved with a null hash.
 */
package wp.wattpad.create.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;

@RunWith(RobolectricTestRunner.class)
public class RevisionDatabaseTest {
    @Test
    public void revisionsComeNewestFirstAndTheLatestHashSkipsUnpostedOnes() {
        RevisionDatabase database = AppState.getAppComponent().revisionDatabase();
        PartTextRevision posted = database.insertRevision(7L, "hash-1", 120, 1000L);
        database.insertRevision(7L, null, 90, 2000L);
        database.insertRevision(8L, "other", 50, 3000L);

        List<PartTextRevision> revisions = database.queryRevisions(7L, 0, -1);
        assertEquals(2, revisions.size());
        // Date 2000 ahead of 1000 shows the order is newest first.
        assertEquals(2000L, revisions.get(0).getDate().getTime());
        assertEquals("hash-1", database.getLatestHash(7L));

        database.deleteRevision(posted);
        // Deleting the only hashed revision leaves no hash to report, though the unposted revision
        // is still listed.
        assertNull(database.getLatestHash(7L));
        assertEquals(1, database.queryRevisions(7L, 0, 1).size());
    }
}
