/*
 * Tests ModerationStatusChecker over ModerationApi with canned JSON. checkerAnswering routes each
 * request by path: any part request gets PART, and story requests get the given texts in order
 * while storyCalls counts them. The checker is built with a real Clock and the io scheduler, so
 * blockingGet waits for polling in real time. The tests cover the under-moderation flag, combining
 * a part's statuses with the cover's, and repeated polling until the cover is no longer pending.
 */
package wp.wattpad.create.moderation.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import wp.wattpad.create.moderation.ImageModerationStatuses;
import wp.wattpad.create.moderation.ModerationStatus;
import wp.wattpad.util.Clock;
import wp.wattpad.util.network.connection.ConnectionUtils;

@RunWith(RobolectricTestRunner.class)
public class ModerationStatusCheckerTest {
    /**
     * Only the cover is pending; the part's single image is approved and it can be published.
     */
    private static final String PENDING_COVER = "{\"cover\":{\"url\":\"c\",\"result\":\"pending\"},\"parts\":[{\"id\":\"11\","
            + "\"can_publish\":true,\"images\":[{\"url\":\"a\",\"result\":\"approved\"}]}]}";
    /**
     * The cover is approved, but the part's image is rejected and the part cannot be published.
     */
    private static final String CHECKED_COVER = "{\"cover\":{\"url\":\"c\",\"result\":\"approved\"},\"parts\":[{\"id\":\"11\","
            + "\"can_publish\":false,\"images\":[{\"url\":\"a\",\"result\":\"rejected\"}]}]}";
    private static final String PART = "{\"id\":\"11\",\"can_publish\":false,\"images\":[{\"url\":\"a\",\"result\":\"rejected\"}]}";

    /** Answers the story's classification from the given JSON texts in turn, and the part's from PART. */
    private static ModerationStatusChecker checkerAnswering(AtomicInteger storyCalls, String... stories) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Only story requests advance storyCalls, because the ternary skips that branch for
            // part requests. With three texts, calls 0, 1 and 2 get texts 0, 1 and 2, and a fourth
            // call gets min(3, 2) = 2, the last text again.
            String json = chain.request().url().encodedPath().contains("/parts/") ? PART
                    : stories[Math.min(storyCalls.getAndIncrement(), stories.length - 1)];
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        }).build();
        return new ModerationStatusChecker(new ModerationApi(new ConnectionUtils(client, null, null), new ClassificationParser()),
                new ModerationStatusPoller(new Clock(), Schedulers.io()));
    }

    @Test
    public void aPendingImageKeepsTheStoryUnderModeration() {
        // The pending cover alone keeps the story under moderation, even though its part image is
        // approved.
        assertTrue(checkerAnswering(new AtomicInteger(), PENDING_COVER).fetchModerationHistory("7").blockingGet().isUnderModeration());
        assertFalse(checkerAnswering(new AtomicInteger(), CHECKED_COVER).fetchModerationHistory("7").blockingGet().isUnderModeration());
    }

    @Test
    public void partStatusesTakeTheCoverAlongAndSeeARejectedImage() {
        Pair<Boolean, ImageModerationStatuses> part = checkerAnswering(new AtomicInteger(), CHECKED_COVER)
                .fetchPartStatuses("7", "11").blockingGet();
        // False here matches can_publish false in both the part's answer and the story's.
        assertFalse(part.getFirst());
        // The cover's status appears in the part's map under its url "c" beside the part's own
        // image "a".
        assertEquals(ModerationStatus.APPROVED, part.getSecond().getStatusMap().get("c"));
        assertTrue(part.getSecond().isAnyRejected());
        assertFalse(part.getSecond().areAllApproved());
    }

    @Test
    public void pollingAsksAgainUntilTheCoverIsChecked() {
        AtomicInteger storyCalls = new AtomicInteger();
        Pair<Boolean, ImageModerationStatuses> part = checkerAnswering(storyCalls, PENDING_COVER, PENDING_COVER, CHECKED_COVER)
                .pollPartStatuses("7", "11", 10, 5000).blockingGet();
        // Two pending answers and then a checked one make exactly three story requests, so polling
        // stops at the first answer whose cover is no longer pending.
        assertEquals(3, storyCalls.get());
        assertEquals(ModerationStatus.APPROVED, part.getSecond().getStatusMap().get("c"));
        assertTrue(part.getSecond().isAnyRejected());
    }
}
