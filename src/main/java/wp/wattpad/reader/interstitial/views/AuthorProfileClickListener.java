/*
 * Handles a tap on a story's author in an interstitial. It opens that author's profile screen, or
 * shows a connection-error snackbar when there is no network.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Intent;
import android.view.View;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class AuthorProfileClickListener
    implements android.view.View.OnClickListener
{

    final BaseInterstitialView interstitialView;
    final Story story;

    AuthorProfileClickListener(BaseInterstitialView interstitialView, Story story)
    {
        this.interstitialView = interstitialView;
        this.story = story;
    }

    @Override
    public void onClick(View view)
    {
        // The reader is notified of the click before the network check, so the tap is reported
        // even when the profile cannot be opened.
        interstitialView.getReaderCallback().onInterstitialClicked();
        if (!NetworkUtils.getInstance().isConnected())
        {
            SnackbarUtils.showSnackbar(interstitialView.getRootView(), R.string.connectionerror);
            return;
        } else
        {
            Intent intent = new Intent(interstitialView.getContext(), ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_USERNAME", story.getUsername());
            interstitialView.getContext().startActivity(intent);
            return;
        }
    }
}
