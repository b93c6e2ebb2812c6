package wp.wattpad.ui.activities.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.fragment.app.DialogFragment;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.dialogs.TextInputDialogBuilder;
import wp.wpbeta.R;

/**
 * Asks for a new name for an existing reading list, which newInstance stores in the fragment
 * arguments.
 */
public class RenameReadingListDialogFragment extends ListenerDialogFragment<RenameReadingListDialogFragment.RenameListener>
{
////////////////////////////////////////////////////////////////////////////////////////////////////
//// PUBLIC INTERFACE
////////////////////////////////////////////////////////////////////////////////////////////////////

	public static DialogFragment newInstance(ReadingList list)
	{
		DialogFragment fragment = new RenameReadingListDialogFragment();

		Bundle args = new Bundle();
		// onCreateDialog reads the list back under this same key.
		args.putParcelable("arg_reading_list_to_rename", list);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Receives the new name the user entered for a reading list, along with that list.
	 */
	public interface RenameListener
	{
		/**
		 * Called with the name entered in the text box.
		 *
		 * @param listToRename the list originally passed to
		 *                     {@link RenameReadingListDialogFragment#newInstance(ReadingList)}
		 * @param newName      The new name submitted by the user, which should be used as the
		 *                     ReadingList's new name.
		 */
		void onRenameConfirmed(ReadingList listToRename, String newName);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
//// FRAGMENT LIFECYCLE
////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		final ReadingList listToRename = args.getParcelable("arg_reading_list_to_rename");
		// Without a list there is nothing to rename, so creation fails at once with
		// IllegalStateException.
		if (listToRename != null)
		{
			// The field starts with the current name. Submitting it unchanged shows the same-name
			// error, a blank entry the blank error, and a name already in use the name-exists
			// error.
			Dialog dialog = new TextInputDialogBuilder(getActivity())
					.setTitle(getString(R.string.rename_reading_list))
					.setMessage(getString(R.string.reading_list_dialog_rename_message))
					.setHint(getString(R.string.reading_list_dialog_create_new_hint))
					.setInitialText(listToRename.getName())
					.setPositiveButtonText(getString(R.string.rename_button))
					.setListener(new RenameListInputListener(this, listToRename))
					.setAllowEmpty(false)
					.setAllowDuplicates(false)
					.setShowKeyboard(true)
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
					.setEmptyInputError(getString(R.string.create_reading_error_blank))
					.setSameNameError(getString(R.string.create_reading_error_same_name))
					.setDuplicateNameError(getString(R.string.create_reading_error_name_already_exists))
					.build();
			dialog.show();
			return dialog;
		}
		else
		{
			throw new IllegalStateException("The passed reading list cannot be null");
		}
	}
}
