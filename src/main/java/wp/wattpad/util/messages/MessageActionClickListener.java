package wp.wattpad.util.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wp.wattpad.linking.util.AppLinkManager;

/**
 * The action button of an informational message: opens the message's link in the app, or in the
 * browser when no screen of the app handles it.
 */
class MessageActionClickListener implements View.OnClickListener, AppLinkManager.LaunchListener {

    private final MessageManager controller;
    private final Context context;
    private final InfoMessage message;

    MessageActionClickListener(MessageManager controller, Context context, InfoMessage message, View view) {
        this.controller = controller;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MessageManager.getAppLinkManager(controller).launchInternalLinkUri(context, message.getUrl(), this);
    }

    @Override
    public void onLaunched(String uri) {
    }

    @Override
    public void onLaunchFailed() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
