package wp.wattpad.ui.autocompleteviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.models.WattpadUser;

/**
 * The list of users offered while an @mention is typed in a text box. It lies over the view it
 * is attached to and goes away once a post is sent or the screen is left. A bare "@" offers the
 * users followed (page by page, through MentionResultsListener); "@term" offers the users the
 * search finds for the term, followed ones first. MentionSearchTask runs the search once the
 * typing has paused for 400 ms. A tap puts "@username " in place of the typed term.
 */
public class AutoCompleteMentionsListView extends ListView implements TextWatcher, UserSearcher.UsersLoadCallback {

    private static final Pattern MENTION = Pattern.compile("@(\\w*)$");

    private View anchor;
    private EditText textBox;
    private ProgressBar loadingFooter;
    private Timer timer;

    volatile String searchTerm;
    MentionUsersAdapter adapter;
    String nextUrl;
    final UserSearcher.SearchCallback followingUsersCallback = new MentionResultsListener(this);
    final UserSearcher.UsersLoadCallback searchUsersCallback = this;

    public AutoCompleteMentionsListView(Context context) {
        super(context);
    }

    public AutoCompleteMentionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ties the list to the text box typed in and to the view it covers while shown. */
    public void attach(View anchor, EditText textBox, Context context) {
        this.anchor = anchor;
        this.textBox = textBox;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        loadingFooter = new ProgressBar(context);
        addFooterView(loadingFooter, null, false);
        adapter = new MentionUsersAdapter(context);
        setAdapter(adapter);
        setLoadingFooterVisible(false);
        textBox.addTextChangedListener(this);
        setOnItemClickListener((parent, view, position, id) -> insertMention(adapter.getItem(position).getUsername()));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (nextUrl != null && shouldShowFollowingUsers() && first + visible >= total) {
                    String url = nextUrl;
                    nextUrl = null;
                    setLoadingFooterVisible(true);
                    UserSearcher.loadUsers(followingUsersCallback, url);
                }
            }
        });
        dismiss();
    }

    /** Hides the list, showing the view under it again. */
    public void dismiss() {
        setVisibility(GONE);
        if (anchor != null) {
            anchor.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && textBox != null) {
            timer = new Timer(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** True while the typed mention has no term yet: the followed users are offered. */
    boolean shouldShowFollowingUsers() {
        return TextUtils.isEmpty(searchTerm);
    }

    void setLoadingFooterVisible(boolean visible) {
        if (loadingFooter != null) {
            loadingFooter.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        Matcher mention = MENTION.matcher(text.subSequence(0, Math.max(0, textBox.getSelectionEnd())));
        if (!mention.find()) {
            dismiss();
            return;
        }
        if (getVisibility() != VISIBLE) {
            adapter.clear();
            setVisibility(VISIBLE);
            anchor.setVisibility(INVISIBLE);
        }
        setLoadingFooterVisible(true);
        if (timer != null) {
            timer.schedule(new MentionSearchTask(this, System.currentTimeMillis(), mention.group(1)), 400L);
        }
    }

    private void insertMention(String username) {
        int end = textBox.getSelectionEnd();
        Matcher mention = MENTION.matcher(textBox.getText().subSequence(0, end));
        if (mention.find()) {
            textBox.getText().replace(mention.start(), end, "@" + username + " ");
        }
        dismiss();
    }

    @Override
    public void onUsersLoaded(String term, List<WattpadUser> primary, List<WattpadUser> secondary) {
        if (TextUtils.equals(term, searchTerm)) {
            setLoadingFooterVisible(false);
            adapter.setUsers(primary, secondary);
        }
    }

    @Override
    public void onError(String term, String errorMessage) {
        setLoadingFooterVisible(false);
    }
}
