/*
 * Handles taps in the tag strip: the AddTag entry opens AddTagDialogFragment, and any other tag
 * has its selected state flipped and logged. The activity then reruns the tag search and redraws
 * that tag, and the stories adapter is cleared when the stories fragment is attached.
 */
package wp.wattpad.discover.search.ui;

import wp.wattpad.discover.search.adapters.SearchTagsAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class TagClickHandler implements SearchTagsAdapter.OnTagClickListener
{
    final DiscoverSearchActivity activity;

    TagClickHandler(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTagClick(DiscoverSearchActivity.Tag tag, int position)
    {
        if (tag.type == DiscoverSearchActivity.Tag.Type.AddTag) {
            AddTagDialogFragment dialog = AddTagDialogFragment.newInstance();
            dialog.show(activity.getSupportFragmentManager(), "add_tag_dialog_fragment");
        } else {
            if (tag.isSelected()) {
                tag.setSelected(false);
                Logger.info(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION, "Unselected tag: " + tag.getName());
            } else {
                tag.setSelected(true);
                Logger.info(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION, "Selected tag: " + tag.getName());
            }

            // The selection is flipped before updateTagSearch runs, so the search sees the new
            // state; notifyItemChanged redraws only the tapped position.
            activity.updateTagSearch(true);
            activity.tagAdapter.notifyItemChanged(position);

            if (activity.storiesFragment != null && activity.storiesFragment.isEmptyState()) {

                if(activity.storiesFragment.getAdapter() != null)
                {
                    activity.storiesFragment.getAdapter().clear();
                }
            }
        }
    }
}
