/*
 * Click handler for the footer's help center row; it starts the help center screen from the ads
 * activity it was built with.
 */
package wp.wattpad.ads;

import android.view.View;

import wp.wattpad.report.HelpCenterActivity;

class HelpCenterClickListener
  implements View.OnClickListener
{
  final AboutWattpadAdsActivity activity;
  
  HelpCenterClickListener(AboutWattpadAdsActivity aboutWattpadAdsActivity)
  {
    this.activity = aboutWattpadAdsActivity;
  }
  
  public void onClick(View v)
  {
    this.activity.startActivity(HelpCenterActivity.createIntent(this.activity));
  }
}
