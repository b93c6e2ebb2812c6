package wp.wattpad.discover.home.ui.model;

import android.view.View;

/**
 * A tap on the promoter's profile block of a promoted module: the same as a tap on its avatar.
 */
class PromotedProfileClickListener implements View.OnClickListener {
    final DiscoverPromotedStoriesModule module;

    PromotedProfileClickListener(DiscoverPromotedStoriesModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.onAvatarClick(view.getContext());
    }
}
