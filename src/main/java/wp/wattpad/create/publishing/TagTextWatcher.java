/*
 * Turns free text in a tag field into '#'-prefixed tags. The constructor registers the watcher on
 * its EditText, and onTextChanged records whether the last edit removed characters. formatTags
 * reads that flag, resets it, and otherwise inserts a '#' before every word that lacks one, then
 * restores the cursor shifted by the number of '#' added.
 */
package wp.wattpad.create.publishing;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TagTextWatcher implements TextWatcher {
    /**
     * Set by every onTextChanged and cleared by formatTags, so formatting after a deletion is
     * skipped exactly once.
     */
    private boolean deleting = false;
    private final EditText editText;

    public TagTextWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void formatTags(int selection) {
        // Right after a deletion the text is left as it is
        if (deleting) {
            deleting = false;
            return;
        }
        Editable text = editText.getText();
        // A single character is handled apart because insertHashes compares pairs of characters.
        if (text.length() == 1) {
            prependHash(text);
        } else if (text.length() > 1) {
            insertHashes(selection, text);
        }
    }

    public void prependHash(Editable editable) {
        char first = editable.charAt(0);
        if (!isSeparator(first)) {
            // Replaces the whole text. The selection 2 puts the cursor after "#x".
            editText.setText("#" + first);
            editText.setSelection(2);
        }
    }

    public void insertHashes(int selection, Editable editable) {
        // Walks pairs (index, index + 1) from the end backwards, so a '#' inserted at index + 1
        // never shifts a position still to be visited.
        int index = editable.length() - 2;
        int inserted = 0;
        // Put a '#' in front of every word that follows a separator other than '#'
        for (; index >= 0; index--) {
            int nextIndex = index + 1;
            char next = editable.charAt(nextIndex);
            char current = editable.charAt(index);
            // A word after a space or comma gets a '#'. For "a b" the pair (' ', 'b') gives "a
            // #b", and the check below then makes it "#a #b", with inserted = 2.
            boolean startsTag = !isSeparator(next) && isSeparator(current) && current != '#';
            if (startsTag) {
                editable.insert(nextIndex, "#");
                inserted++;
            }
        }
        // The first word has no separator before it, so it is handled apart from the loop.
        if (!isSeparator(editable.charAt(0))) {
            editable.insert(0, "#");
            inserted++;
        }
        if (inserted > 0) {
            editText.setText(editable);
            // The cursor moves right by the '#' count: a selection of 3 in "a b" becomes 5 in "#a
            // #b". A negative selection leaves the cursor where setText put it.
            if (selection >= 0) {
                editText.setSelection(selection + inserted);
            }
        }
    }

    private boolean isSeparator(char c) {
        return Character.isWhitespace(c) || c == ',' || c == '#';
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // True whenever the change replaced more characters than it added.
        deleting = before > count;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
}
