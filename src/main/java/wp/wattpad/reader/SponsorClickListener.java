/*
 * Opens the sponsor's profile when the promoted preface is tapped. It then sends an analytics
 * event with the sponsor name and campaign id and registers a preface click for the story in ad
 * slot one. Without a network connection, only a long snackbar is shown.
 */
package wp.wattpad.reader;

import android.content.Intent;
import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.models.EventParameter;
import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class SponsorClickListener implements View.OnClickListener {
    final ReaderActivity activity;
    final StoryPreface sponsorInfo;

    SponsorClickListener(ReaderActivity readerActivity, StoryPreface info) {
        this.activity = readerActivity;
        this.sponsorInfo = info;
    }

    @Override
    public void onClick(View view) {
        // This check comes first, so while offline no profile opens, no event is sent and no click
        // is counted.
        if (!NetworkUtils.getInstance().isConnected()) {
            SnackbarUtils.showLongSnackbar(this.activity.getSnackbarView(), R.string.webview_error_message);
            return;
        }
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        // The sponsor name tells the profile screen which user to show.
        intent.putExtra("INTENT_PROFILE_USERNAME", this.sponsorInfo.getSponsorName());
        this.activity.startActivity(intent);
        this.activity.analyticsManager.sendEvent("reading", "promoted_preface", "sponsor", "click", new EventParameter("username", this.sponsorInfo.getSponsorName()), new EventParameter("campaignid", this.sponsorInfo.getCampaignId()));
        // Clicks are counted with the same story id and slot one that SponsorPrefaceRunnable uses
        // for impressions.
        AppState.getAppComponent().purchaseManager().registerPrefaceClick(this.activity.story.getId(), NativeAdManager.AdSlot.slotOne);
    }
}
