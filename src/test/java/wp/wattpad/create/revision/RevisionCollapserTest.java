/*
 * Checks which part revisions RevisionCollapser chooses to delete, using a clock fixed at NOW.
 * Revisions are 0, 1, 72, 84 and 504 hours old. The test expects the 84-hour one to go, since it
 * is only 12 hours older than the 72-hour one, and the 21-day one too, since it is past two weeks.
 */
package wp.wattpad.create.revision;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.Clock;

@RunWith(RobolectricTestRunner.class)
public class RevisionCollapserTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long NOW = 1_000_000_000_000L;

    @Test
    public void olderRevisionsAreThinnedToOnePerDayAndDroppedAfterTwoWeeks() {
        // A fixed clock makes every revision's age exact, so the result does not depend on when
        // the test runs.
        Clock clock = new Clock() {
            @Override
            public long currentTimeMillis() {
                return NOW;
            }
        };
        RevisionCollapser collapser = new RevisionCollapser(AppState.getAppComponent().checkpointSettings(), clock);
        PartTextRevision newest = revision(1, 0);
        PartTextRevision recent = revision(2, 1);
        PartTextRevision threeDays = revision(3, 72);
        PartTextRevision halfDayBefore = revision(4, 84);
        PartTextRevision threeWeeks = revision(5, 21 * 24);

        List<PartTextRevision> deleted = collapser.getRevisionsToDelete(Arrays.asList(newest, recent, threeDays, halfDayBefore, threeWeeks));

        // assertEquals on lists compares order too, so deletions are expected in input order.
        assertEquals(Arrays.asList(halfDayBefore, threeWeeks), deleted);
    }

    private static PartTextRevision revision(long row, long hoursAgo) {
        // Dates count back from NOW: for example, 72 hours gives NOW minus 259,200,000 ms.
        return new PartTextRevision(row, 7L, "hash" + row, 10, new Date(NOW - hoursAgo * HOUR));
    }
}
