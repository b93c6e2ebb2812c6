package wp.wattpad.create.ui.activities;

import android.view.View;

/**
 * Binds one story share type and one part share type to a view; a click passes both to the
 * activity.
 */
class ShareClickListener
    implements View.OnClickListener
{

    final CreatePartPublishedActivity activity;
    final wp.wattpad.sharing.part.PartShareAction.Type partAction;
    final wp.wattpad.sharing.story.StoryShareAction.Type storyAction;

    ShareClickListener(CreatePartPublishedActivity createpublishedactivity, wp.wattpad.sharing.story.StoryShareAction.Type storyaction, wp.wattpad.sharing.part.PartShareAction.Type partaction)
    {
        activity = createpublishedactivity;
        storyAction = storyaction;
        partAction = partaction;
    }

    public void onClick(View view)
    {
        CreatePartPublishedActivity.access$2200(activity, storyAction, partAction);
    }
}
