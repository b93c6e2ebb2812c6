/*
 * Finds the story behind a shareable and posts a ProfilePostTask to the UI thread with that story
 * and the share text for a profile post. A Story is used directly and a Part yields its story; any
 * other shareable gets a failed profile-post result.
 */
package wp.wattpad.linking.share;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.threading.ThreadUtils;

class ShareStoryTask implements Runnable {
    final ShareAction action;
    final Shareable shareable;
    final ShareCampaign campaign;
    final ShareManager.ShareListener listener;
    final ShareManager manager;

    ShareStoryTask(ShareManager shareManager, Shareable shareable, ShareManager.ShareListener handler, ShareAction share, ShareCampaign settings) {
        this.manager = shareManager;
        this.shareable = shareable;
        this.listener = handler;
        this.action = share;
        this.campaign = settings;
    }

    public void run() {
        Story story;
        // A Story is posted as itself.
        if (this.shareable instanceof Story) {
            story = (Story) this.shareable;
        } else if (this.shareable instanceof Part) {
            // A Part resolves to its parent story, while the share text still comes from the part.
            story = ((Part) this.shareable).getStory();
        } else {
            // Only Story and Part are supported; the failure goes to the listener on the current
            // thread.
            this.listener.onShareComplete(false, ShareMedium.PROFILE_POST);
            return;
        }
        // The share text is built here, before switching to the UI thread.
        ThreadUtils.runOnUiThread(new ProfilePostTask(this, this.shareable.getShareText(this.action, ShareMedium.PROFILE_POST, this.campaign), story));
    }
}
