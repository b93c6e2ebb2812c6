package wp.wattpad.onboarding.ui.activities.invite;

import android.view.View;

import wp.wpbeta.R;

final class InviteFriendsTabClickListener
  implements View.OnClickListener
{
  final InviteFriendsActivity activity;
  
  InviteFriendsTabClickListener(InviteFriendsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Tabs are looked up by their Tab ordinal, so nothing is done until the tab titles have been
    // added.
    if (InviteFriendsActivity.getTabTitleListContainer(this.activity).getChildCount() <= 0) {
      return;
    }
    // Underline the invite tab, clear the find tab and switch the pager to the invite page.
    view = InviteFriendsActivity.getTabTitleListContainer(this.activity).getChildAt(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal()).findViewById(R.id.tab_title_underline);
    view.setVisibility(View.VISIBLE);
    view = InviteFriendsActivity.getTabTitleListContainer(this.activity).getChildAt(InviteFriendsActivity.FriendsPagerAdapter.Tab.FIND_FRIENDS.ordinal()).findViewById(R.id.tab_title_underline);
    // It is INVISIBLE rather than GONE, so the hidden underline keeps its space and the tab row
    // doesn't shift.
    view.setVisibility(View.INVISIBLE);
    InviteFriendsActivity.getViewPager(this.activity).setCurrentItem(InviteFriendsActivity.FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal());
  }
}
