package wp.wattpad.offline;

import io.reactivex.functions.Consumer;

/**
 * Follows the subscription status: a subscriber keeps stories offline without the cap that
 * applies to other users.
 */
final class SubscriptionStatusHandler implements Consumer<Boolean> {
    private final SubscriptionOfflineSettings settings;

    SubscriptionStatusHandler(SubscriptionOfflineSettings settings) {
        this.settings = settings;
    }

    @Override
    public void accept(Boolean subscribed) {
        settings.offlineConfiguration.setOfflineMode(subscribed);
    }
}
