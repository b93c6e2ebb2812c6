package wp.wattpad.social;

import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * The social hub: notifications and private messages, in tabs. Launchers name the tab to show
 * with the "initial_tab_position" extra (see SocialHubTabs.Tab). The screen itself comes with
 * its part.
 */
public class SocialHubActivity extends WattpadActivity {
}
