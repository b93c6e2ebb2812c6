package wp.wattpad.social.ui;

/** A next page goes below the list and its cursor replaces the held one. */
class BottomOfListCallback extends RelationRefreshCallback {
    BottomOfListCallback(NotificationsFragment fragment) {
        super(fragment);
    }
}
