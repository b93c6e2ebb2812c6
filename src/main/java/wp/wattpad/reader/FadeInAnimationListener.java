/*
 * Chains the reader's fade animations. When the first animation ends, it shows the loading view
 * and schedules the fade-in on the next view to start 200 ms later. The fade-in gets a completion
 * listener that receives this object, and with it the activity and the other view.
 */
package wp.wattpad.reader;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import wp.wattpad.util.AnimationListenerAdapter;

class FadeInAnimationListener extends AnimationListenerAdapter
{
    final ReaderActivity activity;
    final Animation fadeIn;
    final TextView loadingView;
    final TextView nextView;
    final TextView otherView;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.VISIBLE);
        // reset clears the state of any earlier run, so the same Animation can start again with
        // the new delayed start time.
        fadeIn.reset();
        fadeIn.setStartTime(200L + AnimationUtils.currentAnimationTimeMillis());
        fadeIn.setAnimationListener(new FadeInCompletionListener(this));
        nextView.setAnimation(fadeIn);
    }

    FadeInAnimationListener(ReaderActivity readeractivity, TextView textview, Animation animation, TextView textview1, TextView textview2)
    {
        activity = readeractivity;
        loadingView = textview;
        fadeIn = animation;
        nextView = textview1;
        otherView = textview2;
    }
}
