/*
 * Reacts to a story fetched for offline reading by adding it to the library manager and observing
 * the result on the Android main thread. If adding fails, or a story error is reported, the
 * failure is shown in a long snackbar on the fragment's view, or in a toast when the fragment has
 * no view.
 */
package wp.wattpad.library.fragments;

import wp.wattpad.internal.model.stories.Story;
import io.reactivex.android.schedulers.AndroidSchedulers;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class StoryDownloadCallback implements BaseStoryService.StoryListener<Story>
{


	final LibraryFragment host;

	StoryDownloadCallback( LibraryFragment fragment )
	{

		host = fragment;
	}

	@Override
	public void onStory( Story story )
	{

		host.libraryManager.addStory( story ).observeOn( AndroidSchedulers.mainThread() ).subscribe( () -> { onDownloadComplete();

		}, e -> {

			showDownloadError( e );
		} );
	}

	private void showDownloadError( Throwable e )
	{

		// A toast is used when the fragment has no view, because a snackbar needs a view to attach
		// to.
		if ( host.getView() != null )
		{
			SnackbarUtils.showLongSnackbar( host.getView(), R.string.unable_to_download_story_for_offline_reading );
		}
		else
		{
			ToastUtils.showToast( R.string.unable_to_download_story_for_offline_reading );
		}
	}

	private static void onDownloadComplete()
	{
	}

	@Override
	public void onStoryError( String errorMessage, String storyTitle )
	{

		if ( host.getView() != null )
		{
			SnackbarUtils.showLongSnackbar( host.getView(), storyTitle );
		}
		else
		{
			ToastUtils.showToast( storyTitle );
		}
	}
}
