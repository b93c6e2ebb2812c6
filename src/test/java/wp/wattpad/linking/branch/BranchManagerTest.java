package wp.wattpad.linking.branch;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import io.branch.indexing.BranchUniversalObject;
import wp.wattpad.AppState;
import wp.wattpad.invite.channel.InviteChannel;

/**
 * Invite links. Without Messenger a Facebook invite links to the fixed invite page, tagged
 * as an app invite; with it, to a short link from the link service, tagged for Messenger.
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

    @Test
    public void facebookInviteWithMessengerGetsAShortLink() {
        // The Facebook SDK counts Messenger as present on a debuggable app on an emulator.
        ShadowBuild.setBrand("generic");
        AppState.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String[] url = new String[1];
        BranchManager.getInstance().buildInviteUrlAsync(link -> url[0] = link, InviteChannel.FACEBOOK);
        Uri link = Uri.parse(url[0]);
        assertEquals(BranchUniversalObject.LINK_HOST, link.getHost());
        assertEquals("facebook", link.getQueryParameter("utm_medium"));
        assertEquals("messenger", link.getQueryParameter("utm_content"));
    }
}
