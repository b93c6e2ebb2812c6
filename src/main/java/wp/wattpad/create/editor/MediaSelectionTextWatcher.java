package wp.wattpad.create.editor;

import android.widget.EditText;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wattpad.util.UiHelper;

public class MediaSelectionTextWatcher extends SimpleTextWatcher {
    private final EditText editText;

    public MediaSelectionTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
        // A deletion or replacement (before != 0) leaves the cursor alone; only insertions that
        // remove nothing go on to the checks.
        if (before != 0) {
            return;
        }
        // Keeps the cursor out of the blank lines around an inline media object ('\ufffc')
        int length = sequence.length();
        // The first check reads up to start + 3, so the text must reach three characters past the
        // insertion.
        int lastIndex = length - 3;
        if (lastIndex > 0 && UiHelper.isInRange(0, lastIndex, start) && sequence.charAt(start) != '\n') {
            int selection = start + 1;
            if (sequence.charAt(selection) == '\n' && sequence.charAt(start + 2) == '\n' && sequence.charAt(start + 3) == '\ufffc') {
                editText.setSelection(selection);
                return;
            }
        }
        // The second check reads back to start - 2 and forward to start + 4, so the usable range
        // is shrunk by four from the end.
        length -= 4;
        if (length > 2 && UiHelper.isInRange(2, length, start) && sequence.charAt(start - 2) == '\ufffc' && sequence.charAt(start - 1) == '\n'
                && sequence.charAt(start) == '\n' && sequence.charAt(start + 1) != '\n') {
            int selection = start + 2;
            if (sequence.charAt(selection) == '\n' && sequence.charAt(start + 3) == '\n' && sequence.charAt(start + 4) == '\ufffc') {
                editText.setSelection(selection);
            }
        }
    }
}
