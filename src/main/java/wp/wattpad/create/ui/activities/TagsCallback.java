/*
 * Fills CreateStoryTagsActivity's suggested tags from the works manager, ignoring both results
 * when the activity state is invalid. A failure hides the loader and shows an empty list. A
 * success may put a fixed tag first and show its hint. It then shows the list, and reveals the
 * suggestions view when the list is not empty.
 */
package wp.wattpad.create.ui.activities;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.create.publishing.MyWorksManager;

class TagsCallback
    implements MyWorksManager.TagsListener
{

    final CreateStoryTagsActivity activity;

    TagsCallback(CreateStoryTagsActivity createstorytagsactivity)
    {
        activity = createstorytagsactivity;
    }

    public void onTagsLoadFailed(String error)
    {
        if (!activity.isActivityStateValid())
        {
            return;
        } else
        {
            activity.loadingIndicator.hide();
            activity.suggestedTags = Collections.emptyList();
            activity.showSuggestedTags();
            return;
        }
    }

    public void onTagsLoaded(List<String> list)
    {
        if (!activity.isActivityStateValid())
        {
            return;
        }
        activity.loadingIndicator.hide();
        // The fixed tag goes first only when the story is eligible and neither the story's tags
        // nor the loaded list contains it. For example, a loaded list of a and b becomes the tag,
        // a, b.
        if (activity.isWattysEligible && !activity.story.getTags().contains("wattys2018") && !list.contains("wattys2018"))
        {
            // A copy is made so the list passed in is not changed.
            ArrayList<String> arraylist = new ArrayList<>(list);
            arraylist.add(0, "wattys2018");
            activity.wattysTagHint.setVisibility(View.VISIBLE);
            activity.suggestedTags = arraylist;
        } else
        {
            activity.suggestedTags = list;
        }
        activity.showSuggestedTags();
        // The suggestions view is only ever made visible here. With an empty list, it keeps
        // whatever visibility it had before.
        if (!activity.suggestedTags.isEmpty())
        {
            activity.suggestedTagsView.setVisibility(View.VISIBLE);
            return;
        }
    }
}
