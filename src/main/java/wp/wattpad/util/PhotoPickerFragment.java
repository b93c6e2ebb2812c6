/*
 * A headless fragment, attached under the content view by tag, that runs one photo request at a
 * time. selectPhoto or capturePhoto records a request type and code, then starts a gallery or
 * camera activity through the host activity. handleActivityResult later matches that code and
 * reports back through the host's PhotoListener. The pending type, the code and the camera output
 * file are the shared state, and reset clears them after every outcome. They are also saved to and
 * restored from instance state, so a recreated fragment can still match a returning result.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

/**
 * Fragment which helps with picking an image from the device's photo gallery
 * or with using the device's camera to take a new photo.
 */
public class PhotoPickerFragment extends Fragment {

	/**
	 * Plain int constants for the request kinds; 0 stands for no pending request.
	 */
	@SuppressWarnings("serial")
	private static final class RequestType {
		public static final int PICK = 1;
		public static final int CAPTURE = 2;

		private static final int[] VALUES = new int[] {
			PICK, CAPTURE, 
		};
		
		public static int[] values() {
			return VALUES.clone();
		}
		
		/**
		 * Maps a saved index back to a type: 0 gives PICK, 1 gives CAPTURE, and anything outside
		 * that range, such as -1, gives 0.
		 */
		static int fromValue(int i) {
			return ( i < 0 || i >= RequestType.values().length ) ? 0 : RequestType.values()[i];
		}
	}
	
	/**
	 * Implemented by the host activity; each callback carries the request code that was passed to
	 * selectPhoto or capturePhoto.
	 */
	public interface PhotoListener {
		void onPhotoReceived(int requestCode, Uri photoUri, boolean isNewPhoto);
		void onPhotoCancelled(int requestCode, String message);
		void onPhotoError(int requestCode, String message);
	}
	
	private static final String TAG = "ag";
	private static final String FRAGMENT_TAG = TAG;
	
	private PackageManager packageManager;
	private Activity activity;
	private PhotoListener listener;
	
	/**
	 * -1 here and a requestType of 0 are the idle values that reset restores.
	 */
	private int requestCode = -1;
	private int requestType = 0;
	private File outputFile;
	
	/**
	 * Reuses a fragment already found under the tag, otherwise adds a retained one; executing
	 * pending transactions immediately means a second call finds it instead of adding a duplicate.
	 */
	public static PhotoPickerFragment getOrAttach(FragmentManager fm) {
		PhotoPickerFragment picker = PhotoPickerFragment.findAttached(fm);
		if(picker != null) {
			return picker;
		}
		
		picker = new PhotoPickerFragment();
		picker.setRetainInstance(true);
		
		fm.beginTransaction().add(android.R.id.content, picker, FRAGMENT_TAG).commit();
		fm.executePendingTransactions();
		
		return picker;
	}
	
	public static PhotoPickerFragment findAttached(FragmentManager fm) {
		Fragment attached = fm.findFragmentByTag(FRAGMENT_TAG);
		if(attached instanceof PhotoPickerFragment) {
			return (PhotoPickerFragment)attached;
		}
		
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending request so a result arriving after recreation still matches; the
		// stored type index is decoded through fromValue.
		if(savedInstanceState != null) {
			requestCode = savedInstanceState.getInt("requestCode", -1);
			outputFile = (File)savedInstanceState.getSerializable("outputFile");
			requestType = RequestType.fromValue(savedInstanceState.getInt("currentRequestType", -1));
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
		// The cast throws ClassCastException if the host activity does not implement
		// PhotoListener.
		this.listener = (PhotoListener)activity;
		this.packageManager = activity.getPackageManager();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		this.activity = null;
		this.listener = null;
		this.packageManager = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("requestCode", requestCode);
		outState.putSerializable("outputFile", outputFile);
		// Stores the type as an index: PICK (1) becomes 0, CAPTURE (2) becomes 1 and idle (0)
		// becomes -1, which fromValue turns back into 1, 2 and 0.
		outState.putInt("currentRequestType", requestType == RequestType.PICK ? RequestType.PICK - 1 : requestType - 1);
	}

	/**
	 * Negative codes are rejected because -1 is the idle marker; a call made while another request
	 * is pending only logs and returns.
	 */
	public void selectPhoto(int requestCode) {
		if(requestCode < 0)
			throw new IllegalArgumentException("A non-negative request code is required.");
		
		if(isRequestPending()) {
			Logger.warn(TAG, LogCategory.OTHER, "An instance of this utility can only perform one request at a time.");
			return;
		}
		
		// The request is recorded before the availability check, so the error callback gets the
		// code and reset then returns to idle.
		setPendingRequest(RequestType.PICK, requestCode);
		
		if(!isPickerAvailable()) {
			Logger.info(TAG, "selectExistingPhoto()", LogCategory.OTHER, "Device does not support selecting photos for updating avatar");
			listener.onPhotoError(requestCode, AppState.getContext().getString(R.string.image_selection_not_supported));
			reset();
			return;
		}
		
		Intent pickPhotoIntent = buildPickIntent();
		// The result is delivered to the host activity, not to this fragment, so the host must
		// pass it on to handleActivityResult.
		activity.startActivityForResult(pickPhotoIntent, requestCode);
	}
	
	private Intent buildPickIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
	    i.setType("image/*");
	    i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
	    return i;
	}
	
	public void capturePhoto(int requestCode) {
		if(requestCode < 0)
			throw new IllegalArgumentException("A non-negative request code is required.");
		
		if(isRequestPending()) {
			Logger.warn(TAG, LogCategory.OTHER, "An instance of this utility can only perform one request at a time.");
			return;
		}
		
		setPendingRequest(RequestType.CAPTURE, requestCode);

		if (!isCameraAvailable()) {
			listener.onPhotoError(requestCode, AppState.getContext().getString(R.string.photo_capture_not_supported));
			reset();
			return;
		}
		
		try {
			outputFile = createImageFile();
		} catch (IOException e) {
			Logger.warn(TAG, LogCategory.OTHER, "IOException while generating output File: " + Log.getStackTraceString(e));
		}
		
		// Catches both a null result and a failed creation, either of which leaves no file to hand
		// to the camera.
		if(outputFile == null || !outputFile.exists()) {
			listener.onPhotoError(requestCode, AppState.getContext().getString(R.string.image_could_not_be_opened));
			reset();
			return;
		}
		
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// From API 23 on, the output location is a URI built by FileUtils.getFileUri; older
		// versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(getContext(), outputFile));
		}
		else {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
		}
		
		activity.startActivityForResult(takePictureIntent, requestCode);
	}
	
	/**
	 * True when at least one installed activity can handle the same intent that selectPhoto sends.
	 */
	public boolean isPickerAvailable() {
		Intent pickPhotoIntent = buildPickIntent();
		List<ResolveInfo> results = packageManager.queryIntentActivities(pickPhotoIntent, 0);
		return results != null && !results.isEmpty();
	}
	
	public boolean isCameraAvailable() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		List<ResolveInfo> results = packageManager.queryIntentActivities(takePictureIntent, 0);
		
		if(results == null || results.isEmpty())
			return false;

		// Capture needs a writable image file as well as a camera activity, so a test file is
		// created, checked and deleted.
		boolean fileTestPassed = false;
		
		try {
			File testFile = createImageFile();
			if(testFile == null)
				return false;

			fileTestPassed = testFile.exists();
			testFile.delete();
		} catch (IOException e) {
			Logger.warn(TAG, LogCategory.OTHER, "IOException while generating test File: " + Log.getStackTraceString(e));
		}
		
		return fileTestPassed;
	}
	
	public void deletePhotoFile(Uri file)
	{
		if ( file == null ) {
			return;
		}
		
		File fileToDelete = new File(file.getPath());
		if ( fileToDelete.exists() ) {
			fileToDelete.delete();
		}
	}

	/**
	 * Returns false for codes this fragment did not issue, so the caller can handle them itself;
	 * for a matching code it reports the outcome and always resets.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if(this.requestCode != requestCode)
			return false;
		
		// Failed or user cancelled photo pick request.
		if ( resultCode != Activity.RESULT_OK ) {
			// A cancelled or failed capture leaves behind the empty file created before launch, so
			// it is deleted here.
			if(this.requestType == RequestType.CAPTURE && outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			if(listener != null) {
				listener.onPhotoCancelled(requestCode, "User cancelled photo selection");
			}
			
			reset();
			return true;
		}

		Uri photoUri = null;
		// A pick returns the chosen content URI in the result intent, while a capture's photo is
		// the file created before launch.
		if(this.requestType == RequestType.PICK) {
			photoUri = data == null ? null : data.getData();
		}
		else if(this.requestType == RequestType.CAPTURE) {
			if(outputFile != null && outputFile.exists()) {
				photoUri = Uri.fromFile(outputFile);
			}
		}
		
		if(photoUri != null) {
			Logger.info(TAG, "handleActivityResult()", LogCategory.OTHER, "Successfully got a photo URI: " + photoUri);
			// isNewPhoto is true only for captures; a PICK result passes false.
			listener.onPhotoReceived(requestCode, photoUri, this.requestType == RequestType.CAPTURE);
		}
		else {
			Logger.warn(TAG, "handleActivityResult()", LogCategory.OTHER, "Expected a photo URI but got none");
			listener.onPhotoError(requestCode, AppState.getContext().getString(R.string.image_could_not_be_opened));
		}
		
		reset();
		return true;
	}
	
	private void setPendingRequest(int type, int code) {
		this.requestType = type;
		this.requestCode = code;
	}
	
	private boolean isRequestPending() {
		return this.requestType != 0;
	}
	
	private void reset() {
		requestType = 0;
		requestCode = -1;
		outputFile = null;
	}
	
	/**
	 * Returns null when no directory is available, for example below API 23 with external storage
	 * unmounted or the pictures folder not creatable; createTempFile inserts a generated part
	 * between the photo_ prefix and the .jpg suffix so names do not clash.
	 */
	private File createImageFile() throws IOException {
		File dir;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				dir = ImageManager.getSharedImageDirectory();
			}
			else {
				String state = Environment.getExternalStorageState();
				
				if ( state.equals(Environment.MEDIA_MOUNTED) ) {
					dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					dir.mkdirs();
				
					if ( dir.exists() == false ) {
						return null;
					}
				} else {
					return null;
				}
			}
			
			// create an image file name
			String imageName = "photo_";

			File image = File.createTempFile(imageName, ".jpg", dir);
			
			return image;
		} catch (IOException e) {
			throw e;
		}
	}
	
}
