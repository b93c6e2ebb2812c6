package wp.wattpad.ui.activities.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.fragment.app.DialogFragment;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.util.dialogs.TextInputDialogBuilder;
import wp.wpbeta.R;

/**
 * Asks for a name for a new reading list and hands it on through CreateListInputListener.
 */
public class CreateReadingListDialogFragment extends ListenerDialogFragment<CreateReadingListDialogFragment.NameEnteredListener>
{
////////////////////////////////////////////////////////////////////////////////////////////////////
//// PUBLIC INTERFACE
////////////////////////////////////////////////////////////////////////////////////////////////////

	public static DialogFragment newInstance()
	{
		// No arguments are needed, unlike the rename dialog, which carries the list to rename.
		return new CreateReadingListDialogFragment();
	}

	/**
	 * Receives the name the user entered for a new reading list.
	 */
	public interface NameEnteredListener
	{
		/**
		 * Called with the name entered in the text box.
		 *
		 * @param name The name the user entered that should be used for a new reading list.
		 */
		void onNameEntered(String name);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
//// FRAGMENT LIFECYCLE
////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// A blank name is rejected with the blank error, and a name already in use with the
		// name-exists error. Input is single-line with sentence capitalisation, and the keyboard
		// opens with the dialog.
		Dialog dialog = new TextInputDialogBuilder(getActivity())
				.setTitle(getString(R.string.create_new_reading_list))
				.setMessage(getString(R.string.reading_list_dialog_create_new_message))
				.setHint(getString(R.string.reading_list_dialog_create_new_hint))
				.setPositiveButtonText(getString(R.string.create))
				.setListener(new CreateListInputListener(this))
				.setAllowEmpty(false)
				.setAllowDuplicates(false)
				.setShowKeyboard(true)
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
				.setEmptyInputError(getString(R.string.create_reading_error_blank))
				.setDuplicateNameError(getString(R.string.create_reading_error_name_already_exists))
				.build();
		// The dialog is shown here as well as returned.
		dialog.show();
		return dialog;
	}
}
