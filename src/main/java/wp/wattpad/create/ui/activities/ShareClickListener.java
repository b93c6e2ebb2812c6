/*
 * Forwards a click on a share control in CreatePartPublishedActivity to access$2200, with the
 * story and part ShareMedium types fixed at construction.
 */
package wp.wattpad.create.ui.activities;

import android.view.View;

class ShareClickListener
    implements View.OnClickListener
{

    final CreatePartPublishedActivity activity;
    final wp.wattpad.share.enums.ShareMedium.Type partAction;
    final wp.wattpad.share.enums.ShareMedium.Type storyAction;

    /**
     * The story type comes before the part type, and onClick passes them on in that same order.
     */
    ShareClickListener(CreatePartPublishedActivity createpublishedactivity, wp.wattpad.share.enums.ShareMedium.Type storyaction, wp.wattpad.share.enums.ShareMedium.Type partaction)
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
