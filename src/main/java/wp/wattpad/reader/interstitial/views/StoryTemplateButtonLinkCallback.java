package wp.wattpad.reader.interstitial.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import wp.wattpad.linking.util.AppLinkManager;

/**
 * Opens the promotion's button link in the browser when no screen of the app takes it.
 */
class StoryTemplateButtonLinkCallback implements AppLinkManager.LaunchListener {
    final StoryTemplateClickListener listener;

    StoryTemplateButtonLinkCallback(StoryTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLaunched(String uri) {
    }

    @Override
    public void onLaunchFailed() {
        try {
            listener.interstitialView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listener.storyTemplate.getButtonClickUrl())));
        } catch (ActivityNotFoundException e) {
            // No browser: the tap does nothing.
        }
    }
}
