package wp.wattpad.discover.home.ui.activities;

/**
 * The home screen that the app opens for a logged-in user.
 */
public class DiscoverActivity extends BaseDiscoverActivity {
}
