/*
 * Finishes BranchManager.buildInviteUrlAsync once the Branch SDK reports a short link. It falls
 * back to the site base URL on an error or an empty result, adds the UTM parameters, and hands the
 * final URL to the caller's callback. Each onLinkCreate call invokes the callback once.
 */
package wp.wattpad.linking.branch;

import android.text.TextUtils;

import com.facebook.messenger.MessengerUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import wp.wattpad.AppState;
import wp.wattpad.invite.channel.InviteChannel;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class InviteLinkCreateListener implements Branch.BranchLinkCreateListener {

    final BranchManager manager;
    final InviteChannel inviteChannel;
    final BranchManager.InviteUrlCallback callback;

    InviteLinkCreateListener(final BranchManager manager, final InviteChannel inviteChannel, final BranchManager.InviteUrlCallback callback) {
        this.manager = manager;
        this.inviteChannel = inviteChannel;
        this.callback = callback;
    }

    @Override
    public void onLinkCreate(String inviteUrl, final BranchError error) {
        // An error replaces the URL even when one was returned, and an empty URL is replaced even
        // without an error.
        if (error != null || TextUtils.isEmpty(inviteUrl)) {
            Logger.error(BranchManager.TAG, LogCategory.MANAGER, "buildInviteUrlAsync() error generating branch link. Falling back to legacy url " + error);
            inviteUrl = UrlManager.getBaseUrl();
        }

        // Uses the same rule as buildInviteUrl: "messenger" only for the Facebook channel with
        // Messenger installed, and no utm_content otherwise.
        final String utmContent = inviteChannel.getType() == InviteChannel.Type.FACEBOOK && MessengerUtils.hasMessengerInstalled(AppState.getContext()) ? "messenger" : null;
        inviteUrl = BranchManager.appendUtmParams(inviteUrl, inviteChannel, utmContent);
        Logger.verbose(BranchManager.TAG, LogCategory.MANAGER, "buildInviteUrlAsync() returning " + inviteUrl);
        callback.onInviteUrlReady(inviteUrl);
    }
}
