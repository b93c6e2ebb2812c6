/*
 * Confirms that a part was published and offers to share its story. onCreate resolves the part
 * from the long key in the intent, then the story from the part's story key. If either lookup
 * fails, the activity finishes before any layout is set. Otherwise it shows a message built from
 * the part's title, wires three share buttons to ShareClickListener with a medium type, and a Done
 * button that closes the screen. access$2200 shares the stored story through shareManager.
 * onActivityResult forwards every result to shareManager, so share flows that return through
 * activity results can finish there.
 */
package wp.wattpad.create.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * Shown once a part is published: names the part and offers to share its story.
 */
public class CreatePartPublishedActivity extends WattpadActivity {
    /**
     * The extra carries the part's long key, not the part itself; the part is re-read from storage
     * in onCreate.
     */
    private static final String EXTRA_PART = "extra_part";

    MyStory story;
    private ShareManager shareManager;

    public static Intent newIntent(Context context, MyPart part) {
        return new Intent(context, CreatePartPublishedActivity.class).putExtra(EXTRA_PART, part.getKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is read as -1L before being passed to the lookup.
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(getIntent().getLongExtra(EXTRA_PART, -1L));
        // A null part short-circuits the story lookup, so both failure cases reach the single null
        // check below.
        story = part == null ? null : AppState.getAppComponent().myStoryService().getStory(part.getStoryKey());
        // Finishing here skips setContentView and the creation of shareManager.
        if (story == null) {
            finish();
            return;
        }
        setContentView(R.layout.create_part_published);
        ((TextView) findViewById(R.id.create_part_published_title)).setText(getString(R.string.create_part_published_message, part.getTitle()));
        shareManager = new ShareManager(this);
        // Each share button passes the same medium type as both its story and part type.
        findViewById(R.id.create_part_published_facebook).setOnClickListener(new ShareClickListener(this, ShareMedium.Type.FACEBOOK, ShareMedium.Type.FACEBOOK));
        findViewById(R.id.create_part_published_twitter).setOnClickListener(new ShareClickListener(this, ShareMedium.Type.TWITTER, ShareMedium.Type.TWITTER));
        findViewById(R.id.create_part_published_other).setOnClickListener(new ShareClickListener(this, ShareMedium.Type.OTHER_APP, ShareMedium.Type.OTHER_APP));
        findViewById(R.id.create_part_published_done).setOnClickListener(v -> finish());
    }

    /** Shares the story of the published part on the story medium; the part medium names the same app. */
    static void access$2200(CreatePartPublishedActivity activity, ShareMedium.Type storyType, ShareMedium.Type partType) {
        // The result callback is empty, so whether the share succeeded and where it went are not
        // acted on here.
        activity.shareManager.shareTo(storyType, activity, activity.story, ShareAction.ShareStoryViaCreatePreviewBottomBar, ShareCampaign.NONE,
                (success, destination) -> { });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share manager receive results of the share screens it started from
        // this activity.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }
}
