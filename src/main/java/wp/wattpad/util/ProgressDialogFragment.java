/*
 * Wraps a DialogController in a retained fragment so the controller is told about each attach and
 * detach of a host activity and outlives configuration changes; show adds it under the content
 * view by tag, and findFragment looks it up again by that tag.
 */
package wp.wattpad.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import wp.wattpad.ui.DialogController;

public class ProgressDialogFragment extends Fragment {

	public static ProgressDialogFragment newInstance(DialogController dialog) {
		return new ProgressDialogFragment(dialog);
	}

	public void show(FragmentActivity activity, String tag) {
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, this, tag).commit();
	}

	public static ProgressDialogFragment findFragment(FragmentActivity activity, String tag) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if(fragment instanceof ProgressDialogFragment)
			return (ProgressDialogFragment)fragment;

		return null;
	}
	
	private final DialogController dialog;
	
	@SuppressLint("ValidFragment")
	private ProgressDialogFragment(DialogController dialog) {
		super();
		this.dialog = dialog;
	}
	
	/**
	 * Used when the framework recreates the fragment; it gets a controller built with null instead
	 * of the one passed to newInstance.
	 */
	public ProgressDialogFragment() {
		this(new DialogController(null));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		dialog.attach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
		
		dialog.create();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		dialog.detach();
	}
	
}
