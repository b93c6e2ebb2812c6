/*
 * Checks how ModerationApi turns JSON answers into classification values, without any network.
 * apiAnswering gives the API an OkHttp client whose interceptor answers every request with status
 * 200 and the same JSON body, so each case depends only on the text passed in.
 */
package wp.wattpad.create.moderation.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.create.moderation.ImageModerationResult;
import wp.wattpad.create.moderation.SafetyClassification;
import wp.wattpad.create.moderation.StoryClassification;
import wp.wattpad.util.network.connection.ConnectionUtils;

@RunWith(RobolectricTestRunner.class)
public class ModerationApiTest {

    private static ModerationApi apiAnswering(String json) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build()).build();
        // The ConnectionUtils gets only the client; its other two arguments are null.
        return new ModerationApi(new ConnectionUtils(client, null, null), new ClassificationParser());
    }

    @Test
    public void safetyFollowsTheServersSafeForValue() {
        // safe_for 1 maps to SAFE and 0 to UNSAFE; the story id "7" does not affect the fixed
        // answer.
        assertEquals(SafetyClassification.SAFE, apiAnswering("{\"safe_for\":1}").fetchSafetyClassification("7").blockingGet());
        assertEquals(SafetyClassification.UNSAFE, apiAnswering("{\"safe_for\":0}").fetchSafetyClassification("7").blockingGet());
        // An unknown value is an error, which the reader turns into UNSAFE.
        assertEquals(SafetyClassification.UNSAFE, apiAnswering("{\"safe_for\":5}").fetchSafetyClassification("7")
                .onErrorReturnItem(SafetyClassification.UNSAFE).blockingGet());
    }

    @Test
    public void storyClassificationReadsCoverAndParts() {
        StoryClassification story = apiAnswering("{\"parts\":[{\"id\":\"11\",\"can_publish\":true,"
                + "\"images\":[{\"url\":\"u\",\"result\":\"rejected\"}]}]}").fetchStoryClassification("7").blockingGet();
        // The JSON has no cover key, so the cover comes back null.
        assertNull(story.getCover());
        assertEquals("11", story.getParts().get(0).getId());
        // The image's "rejected" result string maps to ImageModerationResult.REJECTED.
        assertEquals(ImageModerationResult.REJECTED, story.getParts().get(0).getImages().get(0).getResult());
    }
}
