/*
 * Binds one question row to its answer and dropdown indicator. Each tap passes the same three
 * objects to AboutWattpadAdsActivity.toggleAnswer, so the show and hide logic stays in the
 * activity.
 */
package wp.wattpad.ads;

import android.view.View;
import android.widget.TextView;

/** A tap on a question shows or hides its answer. */
final class QuestionClickListener implements View.OnClickListener {
    private final AboutWattpadAdsActivity activity;
    private final TextView answer;
    private final View dropdownIndicator;

    QuestionClickListener(AboutWattpadAdsActivity activity, TextView answer, View dropdownIndicator) {
        this.activity = activity;
        this.answer = answer;
        this.dropdownIndicator = dropdownIndicator;
    }

    @Override
    public void onClick(View view) {
        AboutWattpadAdsActivity.toggleAnswer(activity, answer, dropdownIndicator);
    }
}
