/*
 * Jumps the reader to an offset within the chosen part, then shows a part-number snackbar and
 * unblocks the part seek bar; if any step throws, the rest is skipped but the seek bar is still
 * unblocked.
 */
package wp.wattpad.reader;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class PartChangeRunnable implements Runnable {

		final AdvancedReadingLoadCallback owner;
		final int position;
		final int partCount;
		
		PartChangeRunnable(AdvancedReadingLoadCallback owner, int position, int partCount) {
			this.owner = owner;
			this.position = position;
			this.partCount = partCount;
		}
		
		@Override
		public void run() {
			try {
				owner.clickListener.activity.getReaderController().setJumpingToPart(true);
				owner.clickListener.activity.readingMode.scrollToOffset(owner.clickListener.partIndex, position, partCount);
								
				// Part numbers shown are one-based: partIndex 2 in a ten-part story reads as part
				// 3 of 10.
				final String message = owner.clickListener.activity.getString(R.string.story_part_x_of_y,
							 owner.clickListener.partIndex + 1,
							 owner.clickListener.activity.story.getParts().size());
					
				SnackbarUtils.showSnackbar(owner.clickListener.activity.getContentContainer(), message);
				// The seek bar is unblocked here, or in the catch block if the scroll or snackbar
				// fails.
				owner.clickListener.activity.partProgressSeekBar.setPartProgressSeekBarBlocked(false);

			} catch (Exception e) {
				// The exception is swallowed; only the seek bar state is restored.
				owner.clickListener.activity.partProgressSeekBar.setPartProgressSeekBarBlocked(false);
			}
		}
		
	}
