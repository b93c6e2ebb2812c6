/*
 * Runs on the UI thread from FacebookHelper.openAppInviteDialog after its availability and network
 * checks. It builds an invite URL through BranchManager for the Facebook channel and shows one of
 * two dialogs, then notifies the listener if one was given.
 */
package wp.wattpad.util.social;

import android.net.Uri;

import com.facebook.messenger.MessengerUtils;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.MessageDialog;

import wp.wattpad.AppState;
import wp.wattpad.invite.channel.InviteChannel;
import wp.wattpad.linking.branch.BranchManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Invites friends from Facebook, through Messenger when it is installed and the app invite dialog otherwise.
 */
class FacebookInviteRunnable implements Runnable {
    final FacebookHelper helper;
    final FacebookHelper.InviteDialogListener listener;

    FacebookInviteRunnable(FacebookHelper social, FacebookHelper.InviteDialogListener callback) {
        helper = social;
        listener = callback;
    }

    @Override
    public void run() {
        // With Messenger present, the invite is a link share in MessageDialog; otherwise it is the
        // app invite dialog.
        if (MessengerUtils.hasMessengerInstalled(AppState.getContext())) {

            // Both paths build the invite URL with InviteChannel.FACEBOOK. In this path the URL appears
            // in the body text and also as the link.
            final String inviteUrl = BranchManager.getInstance()
                .buildInviteUrl(InviteChannel.FACEBOOK);
            final ShareLinkContent.Builder builder =
                new ShareLinkContent.Builder()
                    .setContentTitle(helper.getActivity().getString(R.string.invite_copy_title))
                    .setContentDescription(helper.getActivity().getString(R.string.invite_copy_body, inviteUrl))
                    .setContentUrl(Uri.parse(inviteUrl));

            builder.setImageUrl(Uri.parse("http://images.example/img/fb-app-invite/banner.png"));

            // No callback is registered with the helper's callbackManager for either dialog, so
            // what the user does in the dialog is not reported back.
            final MessageDialog shareDialog = new MessageDialog(helper.getActivity());
            shareDialog.show(builder.build());

        } else {

            final AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(BranchManager.getInstance()
                    .buildInviteUrl(InviteChannel.FACEBOOK))
                .setPreviewImageUrl("http://images.example/img/fb-app-invite/banner.png?1")
                .build();
            AppInviteDialog.show(helper.getActivity(), content);

        }

        // Notified right after the dialog is shown, not when the user sends or closes it.
        if (listener != null) {
            ThreadUtils.runOnUiThread(new InviteDialogShownRunnable(this));
        }
    }
}
