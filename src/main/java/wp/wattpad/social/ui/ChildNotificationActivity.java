/*
 * Hosts one NotificationsFragment built for a single group URL, which newIntent stores under
 * extra_group_url and onCreate reads back.
 */
package wp.wattpad.social.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;

/** Lists the notifications grouped under one entry of the notifications feed. */
public class ChildNotificationActivity extends WattpadActivity {

    /**
     * Build the intent here so that the URL goes under the key onCreate reads; a null groupUrl is
     * passed through as is.
     */
    public static Intent newIntent(Context context, String groupUrl) {
        return new Intent(context, ChildNotificationActivity.class).putExtra("extra_group_url", groupUrl);
    }

    @Override
    public int getActivityType() {
        return ActivityType.STANDARD;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-create the fragment manager restores the fragment it already holds, so the
        // fragment is added only on a first create; adding it again would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, NotificationsFragment.newGroupInstance(getIntent().getStringExtra("extra_group_url"))).commit();
        }
    }
}
