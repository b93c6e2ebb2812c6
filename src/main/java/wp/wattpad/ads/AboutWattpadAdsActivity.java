/*
 * Shows a fixed list of question-and-answer pairs about ads as tappable rows, followed by a footer
 * that links to the help center. onCreate inflates one row per entry in questionAnswers, in list
 * order. Each row gets a QuestionClickListener that holds that row's answer view and dropdown
 * indicator. toggleAnswer is the shared routine that shows or hides an answer with a fade. The
 * footer's views are looked up only after the footer has been inflated into the same list
 * container.
 */
package wp.wattpad.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.models.Fonts;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

public class AboutWattpadAdsActivity
  extends WattpadActivity
{
  /**
   * Pairs of string resource ids, one row each; the order of this list is the order on screen.
   */
  private final List<QuestionAnswer> questionAnswers = new ArrayList(Arrays.asList(new QuestionAnswer[] { new QuestionAnswer(R.string.why_ads_on_wattpad, R.string.why_ads_on_wattpad_answer), new QuestionAnswer(R.string.how_do_ads_help_authors, R.string.how_do_ads_help_authors_answer), new QuestionAnswer(R.string.where_will_ads_be_seen, R.string.where_will_ads_be_seen_answer), new QuestionAnswer(R.string.how_are_ads_chosen, R.string.how_are_ads_chosen_answer), new QuestionAnswer(R.string.how_to_start_making_money_from_ads, R.string.how_to_start_making_money_from_ads_answer) }));
  
  public static Intent createIntent(Context context)
  {
    return new Intent(context, AboutWattpadAdsActivity.class);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_wattpad_ads);
    ViewGroup localViewGroup = (ViewGroup)findView(R.id.question_answer_list);
    Iterator localIterator = this.questionAnswers.iterator();
    while (localIterator.hasNext())
    {
      QuestionAnswer localQuestionAnswer = (QuestionAnswer)localIterator.next();
      // Passing attachToRoot false keeps the row detached while still taking layout params from
      // the container, so the addView call below is the only attach.
      View localView = getLayoutInflater().inflate(R.layout.about_ads_question_answer, localViewGroup, false);
      Object textView = (TextView)localView.findViewById(R.id.question);
      ((TextView)textView).setText(localQuestionAnswer.getQuestionRes());
      ((TextView)textView).setTypeface(Fonts.HEADER);
      // The same variable now holds the answer view, so the listener built below receives the
      // answer and not the question.
      textView = (TextView)localView.findViewById(R.id.answer);
      ((TextView)textView).setText(localQuestionAnswer.getAnswerRes());
      ((TextView)textView).setTypeface(Fonts.BODY);
      View dropdownIndicator = localView.findViewById(R.id.dropdown_indicator);
      localView.setOnClickListener(new QuestionClickListener(this, (TextView)textView, dropdownIndicator));
      localViewGroup.addView(localView);
    }
    // This two-argument inflate attaches the footer to the container after all rows, which is why
    // the findView calls below can find the footer's views.
    getLayoutInflater().inflate(R.layout.about_wattpad_ads_footer, localViewGroup);
    ((TextView)findView(R.id.give_feeback_header)).setTypeface(Fonts.HEADER);
    ((TextView)findView(R.id.visit_help_center_label)).setTypeface(Fonts.HEADER);
    findView(R.id.open_help_center).setOnClickListener(new HelpCenterClickListener(this));
  }
  
  @Override
  public int getActivityType()
  {
    return ActivityType.STANDARD;
  }
  
  // Fades the answer in or out and flips the dropdown indicator to match.
  static void toggleAnswer(AboutWattpadAdsActivity activity, TextView answer, View dropdownIndicator)
  {
    // A visible answer fades out from full opacity, the indicator returns to 0 degrees, and
    // AnswerFadeOutListener receives the end of that animation.
    if (answer.getVisibility() == View.VISIBLE)
    {
      dropdownIndicator.setRotationX(0.0F);
      answer.setAlpha(1.0F);
      answer.animate().alpha(0.0F).setListener(new AnswerFadeOutListener(activity, answer));
      return;
    }
    dropdownIndicator.setRotationX(180.0F);
    answer.setVisibility(View.VISIBLE);
    answer.setAlpha(0.0F);
    // Clearing the listener keeps a fade-out listener set by an earlier toggle from also running
    // when this fade-in ends, because a view's animator keeps its listener between animations.
    answer.animate().alpha(1.0F).setListener(null);
  }
  
  /**
   * Immutable pair of string resource ids for one row.
   */
  private static class QuestionAnswer
  {
    private final int answerRes;
    private final int questionRes;
    
    public QuestionAnswer(int questionRes, int answerRes)
    {
      this.questionRes = questionRes;
      this.answerRes = answerRes;
    }
    
    public int getAnswerRes()
    {
      return this.answerRes;
    }
    
    public int getQuestionRes()
    {
      return this.questionRes;
    }
  }
}
