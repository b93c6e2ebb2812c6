package wp.wattpad.linking.branch;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.invite.channel.InviteChannel;

/**
 * Without Messenger a Facebook invite links to the fixed invite page, tagged as an app invite.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchManagerTest {

    @Test
    public void facebookInviteWithoutMessengerUsesTheInvitePage() {
        Uri url = Uri.parse(BranchManager.getInstance().buildInviteUrl(InviteChannel.FACEBOOK));
        assertEquals("/img/fb-app-invite/invite.html", url.getPath());
        assertEquals("facebook", url.getQueryParameter("utm_medium"));
        assertEquals("invitefriends", url.getQueryParameter("utm_campaign"));
        assertEquals("app_invites", url.getQueryParameter("utm_content"));
    }
}
