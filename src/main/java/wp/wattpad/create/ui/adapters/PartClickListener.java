/*
 * A tap on a part's row starts the write screen for that part, using the adapter's context, the
 * part, and the story that the story service returns for the part's story key.
 */
package wp.wattpad.create.ui.adapters;

import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.WriteActivity;
import wp.wattpad.internal.model.parts.MyPart;

/** Opens the tapped part in the editor. */
class PartClickListener implements View.OnClickListener {
    final MovablePartsAdapter adapter;
    final MyPart part;

    PartClickListener(MovablePartsAdapter adapter, MyPart part) {
        this.adapter = adapter;
        this.part = part;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(WriteActivity.newIntent(adapter.context,
                AppState.getAppComponent().myStoryService().getStory(part.getStoryKey()), part));
    }
}
