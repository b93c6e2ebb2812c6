package wp.wattpad.ui.listeners;

import android.view.View;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * A click listener that logs each click under its screen's log tag before handling it.
 */
public abstract class TaggedClickListener implements View.OnClickListener {
    private final String tag;

    public TaggedClickListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        Logger.log(tag, LogCategory.USER_INTERACTION, "User clicked " + view);
        onViewClicked(view);
    }

    public abstract void onViewClicked(View view);
}
