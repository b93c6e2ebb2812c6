/*
 * Keeps a character counter and the save button in step with the description text. After each edit
 * it shows the length out of 2000, turns the counter red past the limit and disables saving there.
 */
package wp.wattpad.create.ui.dialogs;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wpbeta.R;

class DescriptionLengthWatcher extends SimpleTextWatcher {
    final EditDescriptionDialog activity;
    final TextView counter;
    final View saveButton;

    DescriptionLengthWatcher(EditDescriptionDialog activity, TextView counter, View saveButton) {
        this.activity = activity;
        this.counter = counter;
        this.saveButton = saveButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        counter.setText(String.format("%d/%d",
                                      s.length(),
                                      2000));

        // The limit is inclusive: 2000 characters can still be saved, while 2001 turns the counter
        // red and disables the button.
        boolean under_length = s.length() <= 2000;
        counter.setTextColor(activity.requireActivity()
                                     .getResources()
                                     .getColor(under_length ? R.color.black : R.color.red));

        saveButton.setEnabled(under_length);
    }
}
