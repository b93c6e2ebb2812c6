package wp.wattpad.ui.autocompleteviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The list of users offered while an @mention is typed in a text box. It lies over the view it
 * is attached to and goes away once a post is sent or the screen is left. (The user search that
 * fills it, MentionSearchTask and UserSearcher, is not in the build yet: the list stays hidden.)
 */
public class AutoCompleteMentionsListView extends ListView {

    private View anchor;
    private EditText textBox;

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
        dismiss();
    }

    /** Hides the list, showing the view under it again. */
    public void dismiss() {
        setVisibility(GONE);
    }
}
