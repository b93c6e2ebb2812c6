/*
 * Applies sponsor data for the displayed story once it arrives. If the activity is finishing or
 * destroyed, the promotion is discarded by story id and flight id instead. Otherwise the sponsor
 * name, avatar and ad label are copied onto the story's promotion details, the adapter is
 * refreshed and the visible sponsor label is updated.
 */
package wp.wattpad.discover.storyinfo.views;

import android.text.TextUtils;

import wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager.SponsoredStoryInfo;
import wp.wpbeta.R;

class SponsorInfoUpdater implements Runnable {
    final SponsorLoadCallback callback;
    final SponsoredStoryInfo sponsorInfo;

    SponsorInfoUpdater(SponsorLoadCallback callback, SponsoredStoryInfo sponsorInfo) {
        this.callback = callback;
        this.sponsorInfo = sponsorInfo;
    }

    @Override
    public void run() {
        if (this.callback.activity.isFinishing() || this.callback.activity.isDestroyed()) {
            this.callback.storyInfoView.promotionManager.discardPromotion(this.callback.storyInfoView.story.getId(), this.sponsorInfo.getFlightId());
        } else {
            this.callback.storyInfoView.story.getPromotionDetails().setPromoted(true);
            this.callback.storyInfoView.story.getPromotionDetails().setSponsorName(this.sponsorInfo.getSponsorName());
            this.callback.storyInfoView.story.getPromotionDetails().setSponsorAvatarUrl(this.sponsorInfo.getSponsorAvatarUrl());
            this.callback.storyInfoView.story.getPromotionDetails().setSponsorLabel(this.sponsorInfo.getAdLabel());
            this.callback.storyInfoView.notifyDataSetChanged();
            // sponsorLabel may not be bound yet; in that case only the model update and the
            // adapter refresh carry the sponsor data.
            if (this.callback.storyInfoView.sponsorLabel != null) {
                // A null or empty ad label falls back to the generic presented-by string resource.
                if (!TextUtils.isEmpty(this.sponsorInfo.getAdLabel())) {
                    this.callback.storyInfoView.sponsorLabel.setText(this.sponsorInfo.getAdLabel());
                } else {
                    this.callback.storyInfoView.sponsorLabel.setText(this.callback.activity.getString(R.string.story_info_presented_by_sponsor_label));
                }

            }
        }
    }
}
