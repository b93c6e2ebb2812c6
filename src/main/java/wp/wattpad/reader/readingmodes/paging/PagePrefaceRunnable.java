/*
 * Shows the story preface interstitial in page mode, sliding it in from the left over 150 ms, when
 * the fragment allows it for the owner's activity. Otherwise it reports the ad's flight id for the
 * story to the purchase manager.
 */
package wp.wattpad.reader.readingmodes.paging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wpbeta.R;

class PagePrefaceRunnable implements Runnable {
   final PrefaceAdListener owner;
   final StoryPreface ad;

   PagePrefaceRunnable(PrefaceAdListener owner, StoryPreface ad) {
      this.owner = owner;
      this.ad = ad;
   }

   @Override
   public void run() {
      if(this.owner.fragment.canShowPrefaceInterstitial(this.owner.activity)) {
         Animation animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.slide_in_from_left);
         // This replaces whatever duration the animation resource declares.
         animation.setDuration(150L);
         // The view must be visible before its animation starts.
         this.owner.activity.findViewById(R.id.preface_interstitial).setVisibility(View.VISIBLE);
         this.owner.activity.findViewById(R.id.preface_interstitial).startAnimation(animation);
      } else {
         // Tracking happens only on the path where the interstitial is not shown.
         this.owner.fragment.purchaseManager.track(this.owner.fragment.story2.getId(), this.ad.getFlightId());
      }

   }
}
