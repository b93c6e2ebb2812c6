package wp.wattpad.ui.autocompleteviews;

import java.util.TimerTask;

/**
 * Task for searching through the list after a certain amount of delay
 */
class MentionSearchTask extends TimerTask {

    /**
     * The list
     */
    final AutoCompleteMentionsListView listView;

    /**
     * The time the task was created
     */
    final long scheduledTime;

    /**
     * The term to search with
     */
    final String searchTerm;

    MentionSearchTask(AutoCompleteMentionsListView listView, long now, String searchTerm) {
        super();

        this.listView = listView;
        this.scheduledTime = now;
        this.searchTerm = searchTerm;
    }

    @Override
    public void run() {

        //Make sure 400 ms have passed since the task was created
        if (scheduledTime + 400L <= System.currentTimeMillis()) {
            listView.searchTerm = searchTerm;
            if (listView.shouldShowFollowingUsers()) {
                //load the followed users
                UserSearcher.loadUsers(listView.followingUsersCallback, null);
            } else {
                //search for users matching the term
                UserSearcher.searchUsers(listView.searchUsersCallback, searchTerm);
            }
        }
    }

}
