package wp.wattpad.social.tabs;

/**
 * The tabs of the social hub.
 */
public class SocialHubTabs {

    /**
     * Tab numbers, counted from 1 in the order the tabs are shown; a tab's position is its number
     * less one.
     */
    public static final class Tab {
        public static final int NOTIFICATIONS = 1;
        public static final int INBOX = 2;
        public static final int NEWS_FEED = 3;

        private Tab() {
        }
    }
}
