package wp.wattpad.onboarding.ui.views;

import java.util.List;
import java.util.Map;

import wp.wattpad.models.WattpadUser;

/**
 * Puts the popular writers found on the card, on the UI thread; nothing changes once the view is
 * gone.
 */
class PopularUsersUiUpdater implements Runnable {
    final PopularUsersLookupTask parent;
    final List<WattpadUser> users;
    final Map<WattpadUser, Integer> hotCategory;

    PopularUsersUiUpdater(PopularUsersLookupTask task, List<WattpadUser> users, Map<WattpadUser, Integer> hotCategory) {
        this.parent = task;
        this.users = users;
        this.hotCategory = hotCategory;
    }

    @Override
    public void run() {
        if (!parent.view.isActive) {
            return;
        }
        if (users.isEmpty()) {
            parent.view.usersCard.showNoResults();
        } else {
            parent.view.usersCard.setUsers(users, hotCategory);
        }
        parent.view.usersCard.hideProgress();
    }
}
