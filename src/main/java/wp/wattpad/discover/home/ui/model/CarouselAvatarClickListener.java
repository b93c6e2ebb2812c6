package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.View;

/**
 * Opens the module's author when the avatar of a carousel module is tapped.
 */
class CarouselAvatarClickListener implements View.OnClickListener {

    final StoriesModule module;
    final Context context;

    CarouselAvatarClickListener(StoriesModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        module.onAvatarClick(context);
    }
}
