/*
 * Fills in the sponsored preface shown before a story: the sponsor image, story title, avatar,
 * sponsor name, message and ad label. It then decides whether the block is shown and records an
 * impression when it is. The image, the avatar load and the ad label are skipped when their values
 * are empty, which leaves the views as they were. Impressions are counted with the same story id
 * and slot one that SponsorClickListener uses for clicks.
 */
package wp.wattpad.reader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

class SponsorPrefaceRunnable implements Runnable {
    final ReaderActivity activity;
    final SmartImageView image;
    final RoundedSmartImageView sponsorAvatar;
    final StoryPreface sponsorInfo;
    final LinearLayout sponsorLayout;

    SponsorPrefaceRunnable(ReaderActivity readerActivity, StoryPreface info, SmartImageView smartImageView, RoundedSmartImageView roundedSmartImageView, LinearLayout linearLayout) {
        this.activity = readerActivity;
        this.sponsorInfo = info;
        this.image = smartImageView;
        this.sponsorAvatar = roundedSmartImageView;
        this.sponsorLayout = linearLayout;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.sponsorInfo.getSponsorImageUrl())) {
            // Center crop is set only when there is a sponsor image to load.
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.forView(this.image).url(this.sponsorInfo.getSponsorImageUrl()).placeholder(R.drawable.placeholder).load();
        }
        ((TextView) this.activity.findView(R.id.preface_story_name)).setText(this.activity.story.getTitle());
        if (!TextUtils.isEmpty(this.sponsorInfo.getSponsorAvatarUrl())) {
            // The profile icon is passed as the avatar's default drawable.
            ImageUtils.loadImage(this.sponsorAvatar, this.sponsorInfo.getSponsorAvatarUrl(), R.drawable.ic_menu_my_profile);
        }
        ((TextView) this.activity.findView(R.id.preface_sponsor_name)).setText(this.sponsorInfo.getSponsorName());
        ((TextView) this.activity.findView(R.id.preface_sponsor_message)).setText(this.sponsorInfo.getSponsorMessage());
        // An empty label leaves the text that sponsored_label already has.
        if (!TextUtils.isEmpty(this.sponsorInfo.getAdLabel())) {
            ((TextView) this.activity.findView(R.id.sponsored_label)).setText(this.sponsorInfo.getAdLabel());
        }
        // The sponsor block is only shown when the story is opened from the beginning
        this.sponsorLayout.setVisibility(this.activity.story.getReadingProgress().getProgress() == 0.0d ? View.VISIBLE : View.GONE);
        // An impression is counted only when the block is visible, that is, when progress is
        // exactly 0.0.
        if (this.sponsorLayout.getVisibility() == View.VISIBLE) {
            // For example, progress 0.0 shows the block and counts one impression each time this
            // runs, while progress 0.01 hides it and counts none.
            AppState.getAppComponent().purchaseManager().registerPrefaceImpression(this.activity.story.getId(), NativeAdManager.AdSlot.slotOne);
        }
    }
}
