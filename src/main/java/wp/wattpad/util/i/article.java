package wp.wattpad.util.i;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wp.wattpad.linking.util.AppLinkManager;

/**
 * The action button of an informational message: opens the message's link in the app, or in the
 * browser when no screen of the app handles it.
 */
class article implements View.OnClickListener, AppLinkManager.LaunchListener {

    private final adventure controller;
    private final Context context;
    private final biography message;

    article(adventure controller, Context context, biography message, View view) {
        this.controller = controller;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adventure.getAppLinkManager(controller).launchInternalLinkUri(context, message.getUrl(), this);
    }

    @Override
    public void onLaunched(String uri) {
    }

    @Override
    public void onLaunchFailed() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
