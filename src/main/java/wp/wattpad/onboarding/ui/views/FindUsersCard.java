/*
 * A vertical LinearLayout built in code with three children: a progress bar, a message text that
 * starts hidden, and a container of user rows. setUsers stores the list and an optional category
 * map, then redraws collapsed. bind shows at most COLLAPSED_ROWS rows plus a see-all button that
 * switches to showing every user. showMessage empties both the list and the rows before showing
 * its text. The progress bar changes only through showProgress and hideProgress.
 */
package wp.wattpad.onboarding.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.models.Category;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.CategoryManager;
import wp.wpbeta.R;

/**
 * A card of users to follow: a spinner while they load, a line of text when there are none, and
 * the first few users until all are asked for.
 */
public class FindUsersCard extends LinearLayout {
    static final int COLLAPSED_ROWS = 3;

    private final ProgressBar progress;
    private final TextView message;
    private final LinearLayout rows;
    /**
     * These start empty rather than null, so bind and row work before any setUsers.
     */
    private List<WattpadUser> users = Collections.emptyList();
    private Map<WattpadUser, Integer> categories = Collections.emptyMap();
    private boolean showAll;

    public FindUsersCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setVisibility(GONE);
        addView(message);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    public void showNoResults() {
        showMessage(getContext().getString(R.string.onboarding_find_friends_no_results));
    }

    public void showMessage(String text) {
        // Emptying the list means a later showAllUsers draws no rows under the message.
        users = Collections.emptyList();
        rows.removeAllViews();
        message.setText(text);
        message.setVisibility(VISIBLE);
    }

    public void setUsers(List<WattpadUser> users) {
        setUsers(users, Collections.<WattpadUser, Integer>emptyMap());
    }

    /** The users, each shown with the category it writes most in when the map has one. */
    public void setUsers(List<WattpadUser> users, Map<WattpadUser, Integer> categories) {
        this.users = users;
        this.categories = categories;
        // Each new list starts collapsed.
        showAll = false;
        message.setVisibility(GONE);
        bind();
    }

    public void showAllUsers() {
        showAll = true;
        bind();
    }

    private void bind() {
        // Every bind rebuilds all rows, including new follow buttons.
        rows.removeAllViews();
        // With 5 users collapsed, count is min(5, 3) = 3, and since 3 < 5 a see-all button is
        // added; expanded, count is 5 and no button is added.
        int count = showAll ? users.size() : Math.min(users.size(), COLLAPSED_ROWS);
        for (int i = 0; i < count; i++) {
            rows.addView(row(users.get(i)));
        }
        if (count < users.size()) {
            Button more = new Button(getContext());
            more.setText(R.string.onboarding_find_friends_see_all);
            more.setOnClickListener(v -> showAllUsers());
            rows.addView(more);
        }
    }

    /** The user's name, with their Facebook name or category, and a button to follow them. */
    private View row(WattpadUser user) {
        LinearLayout row = new LinearLayout(getContext());
        TextView name = new TextView(getContext());
        // A Facebook name wins; the category is used only when there is no Facebook name and the
        // map has an entry for this user.
        String detail = user.getFacebookName();
        Integer category = categories.get(user);
        if (detail == null && category != null) {
            Category known = CategoryManager.getCategoryById(category);
            // An id that CategoryManager does not know leaves no detail.
            detail = known == null ? null : known.getName();
        }
        // Username "reader1" with detail "Romance" shows "reader1 (Romance)"; with no detail it
        // shows just "reader1".
        name.setText(detail == null ? user.getUsername() : user.getUsername() + " (" + detail + ")");
        // Width 0 with weight 1 gives the name all the space beside the button.
        row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button follow = new Button(getContext());
        follow.setText(R.string.onboarding_find_friends_follow);
        follow.setOnClickListener(v -> {
            // The button is disabled and relabelled right away, without waiting for the follow
            // update's result.
            AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList(user.getUsername()), null);
            follow.setEnabled(false);
            follow.setText(R.string.onboarding_find_friends_following);
        });
        row.addView(follow);
        return row;
    }
}
