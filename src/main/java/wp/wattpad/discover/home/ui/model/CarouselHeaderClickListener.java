package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.View;

/**
 * Handles a tap on the header (title, subheading, chevron) of a carousel module.
 */
class CarouselHeaderClickListener implements View.OnClickListener {

    final StoriesModule module;
    final Context context;

    CarouselHeaderClickListener(StoriesModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        module.onTitleClick(context);
    }
}
