/*
 * Returns the reader activity to a fresh state. Advanced reading is made dismissible unless the
 * story is the user's own, then its reference is dropped. The reading mode and overlay are
 * cleared, settings and progress tracking are reset, and the library status listener is removed.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;

class ReaderResetRunnable implements Runnable {

		final ReaderActivity activity;

		ReaderResetRunnable(ReaderActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			if (activity.advancedReading != null) {
				activity.advancedReading.setDismissible(!(activity.story instanceof MyStory));
				activity.advancedReading = null;
			}
			activity.readingMode.setMode(null);
			
			if (activity.overlay != null) {
				activity.overlay.dismissOverlay();
			}
			
			WattpadPreferenceActivity.resetActivitySettings(activity);
			activity.progressTracker.reset();
			// Position and offset are zeroed only if they are still positive after the reset.
			if (activity.progressTracker.getPosition() > 0) {
				activity.progressTracker.setPosition(0);
			}
			
			if (activity.progressTracker.getOffset() > 0) {
				activity.progressTracker.setOffset(0);
			}
			
			AppState.getAppComponent().getLibraryManager().removeListener(activity.statusListener);
		}

	}
