package wp.wattpad.discover.home.subpage.ui;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.discover.home.subpage.DiscoverSubpageTrackingInfo;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * A "view all" page: the stories at a URL, page by page, under a title.
 */
public class DiscoverStorySubpageActivity extends WattpadActivity {
    static final String LOG_TAG = DiscoverStorySubpageActivity.class.getSimpleName();

    public static Intent newIntent(Context context, String title, String url, DiscoverSubpageTrackingInfo trackingInfo, ShareAction shareAction) {
        return new Intent(context, DiscoverStorySubpageActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("module_info", trackingInfo)
                .putExtra("share_action", shareAction);
    }
}
