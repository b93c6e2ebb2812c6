package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.View;

/**
 * Handles a tap on the title or chevron of a single-story module.
 */
class SingleStoryTitleClickListener implements View.OnClickListener {

    final StoriesModule module;
    final Context context;

    SingleStoryTitleClickListener(StoriesModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        module.onTitleClick(context);
    }
}
