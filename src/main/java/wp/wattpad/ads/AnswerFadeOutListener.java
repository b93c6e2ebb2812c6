/*
 * Runs when an answer's fade-out animation ends and sets the answer to GONE. The answer then stops
 * taking space in the layout as well as being invisible, so the questions below it move up.
 */
package wp.wattpad.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/** Hides an answer once it has faded out. */
final class AnswerFadeOutListener extends AnimatorListenerAdapter {
    private final AboutWattpadAdsActivity activity;
    private final TextView answer;

    AnswerFadeOutListener(AboutWattpadAdsActivity activity, TextView answer) {
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        answer.setVisibility(View.GONE);
    }
}
