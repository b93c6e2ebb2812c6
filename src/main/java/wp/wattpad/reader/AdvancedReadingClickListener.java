/*
 * Handles the confirm tap on the advanced reading dialog. When the reader is still active and
 * advanced reading exists, it logs the tap, clears dialogs and progress tracking, and starts
 * advanced reading at the chosen part and progress.
 */
package wp.wattpad.reader;

import android.content.DialogInterface;

import wp.wattpad.reader.utils.ReaderUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class AdvancedReadingClickListener implements DialogInterface.OnClickListener {

		final ReaderActivity activity;
		final int partIndex;
		final double progress;
		
		AdvancedReadingClickListener(ReaderActivity activity, int partIndex, double progress) {
			this.activity = activity;
			this.partIndex = partIndex;
			this.progress = progress;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Returns without dismissing the dialog when the reader is inactive or advanced
			// reading has been cleared.
			if (!activity.isReaderActive() || activity.advancedReading == null) {
				return;
			}
			Logger.logEvent(ReaderActivity.TAG, LogCategory.USER_INTERACTION,
					"User tapped YES in advanced readng dialog");
			
			activity.dismissDialogs();
			
			activity.progressTracker.reset();
			
			activity.advancedReading.start(new AdvancedReadingLoadCallback(this),
					ReaderUtils.getPartAt(activity.story, partIndex), progress);
			dialog.dismiss();
		}
	}
