package wp.wattpad.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of tags separated by spaces. While a tag is being typed at the end, the listener hears
 * the part typed so far; once it is ended by a space (or emptied), it hears that tags were edited.
 */
public class TagSuggestionEditText extends AppCompatEditText {

    public interface TagEditListener {
        void onTagQueryChanged(String query);

        void onTagsEdited();
    }

    private TagEditListener listener;

    public TagSuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String query = getQuery();
                if (query.isEmpty()) {
                    listener.onTagsEdited();
                } else {
                    listener.onTagQueryChanged(query);
                }
            }
        });
    }

    public void setTagEditListener(TagEditListener listener) {
        this.listener = listener;
    }

    /** The tag being typed at the end, or "" right after a space. */
    private String getQuery() {
        String text = getText().toString();
        return text.isEmpty() || Character.isWhitespace(text.charAt(text.length() - 1)) ? "" : text.substring(text.lastIndexOf(' ') + 1);
    }

    /** The tags in the field, in order, without repeats. */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (String tag : getText().toString().trim().split("\\s+")) {
            if (!tag.isEmpty() && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** Adds a whole tag after the ones there. */
    public void insertTag(String tag) {
        String text = getText().toString();
        setText(text.isEmpty() || text.endsWith(" ") ? text + tag + " " : text + " " + tag + " ");
        setSelection(length());
    }

    /** Replaces the typed part of the last tag by the picked suggestion. */
    public void autocompleteTag(String query, String tag) {
        String text = getText().toString();
        if (text.endsWith(query)) {
            text = text.substring(0, text.length() - query.length());
        }
        setText(text + tag + " ");
        setSelection(length());
    }
}
