package wp.wattpad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;

/**
 * Job 52 (part): a story's share text for email is its title and its web link tagged with the
 * medium and the content, and the email intent goes to email apps only.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryShareTest extends WebApiTest {

    @Test
    public void storyEmailShareCarriesTitleAndTaggedLink() {
        Story story = new Story();
        story.setId("4242");
        story.setTitle("The Lighthouse");

        String text = story.getShareText(ShareAction.ShareStoryViaReaderBottomBar, ShareMedium.EMAIL, ShareCampaign.NONE);

        assertTrue(text, text.startsWith("The Lighthouse " + UrlManager.getStoryUrl("4242") + "?"));
        assertTrue(text, text.contains("utm_medium=email"));
        assertTrue(text, text.contains("utm_content=story"));
        Intent intent = ShareUtils.createShareIntent(ShareMedium.EMAIL, false);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:", intent.getDataString());
    }
}
