/*
 * Shows the story preface interstitial in scrolling mode, sliding it in from the top over 150 ms,
 * when the fragment allows it for the root view. Otherwise it reports the ad's flight id for the
 * story to the purchase manager.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wpbeta.R;

class ScrollPrefaceRunnable implements Runnable {
   final ScrollPrefaceAdCallback owner;
   final StoryPreface ad;

   ScrollPrefaceRunnable(ScrollPrefaceAdCallback owner, StoryPreface ad) {
      this.owner = owner;
      this.ad = ad;
   }

   @Override
   public void run() {
      if(this.owner.fragment.canShowPrefaceInterstitial(this.owner.rootView)) {
         Animation animation = AnimationUtils.loadAnimation(this.owner.fragment.getContext(), R.anim.slide_in_from_top);
         // This replaces whatever duration the animation resource declares.
         animation.setDuration(150L);
         // The view must be visible before its animation starts.
         this.owner.rootView.findViewById(R.id.preface_interstitial).setVisibility(View.VISIBLE);
         this.owner.rootView.findViewById(R.id.preface_interstitial).startAnimation(animation);
      } else {
         // Tracking happens only on the path where the interstitial is not shown.
         this.owner.fragment.purchaseManager.track(this.owner.fragment.story.getId(), this.ad.getFlightId());
      }

   }
}
