package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.View;

/**
 * Opens the module's author when the avatar of a single-story module is tapped.
 */
class SingleStoryAvatarClickListener implements View.OnClickListener {

    final StoriesModule module;
    final Context context;

    SingleStoryAvatarClickListener(StoriesModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        module.onAvatarClick(context);
    }
}
