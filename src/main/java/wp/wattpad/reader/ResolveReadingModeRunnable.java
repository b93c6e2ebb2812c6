/*
 * Picks the reader's mode on the executor and starts the matching load: PREVIEW when viewing as a
 * reader is enabled and the story is the user's own, NORMAL otherwise.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.reader.readingmodes.common.ReadingModeUtils;
import wp.wattpad.util.WpFeaturesManager;

class ResolveReadingModeRunnable implements Runnable {

		final ReaderManager manager;
		final ReaderManager.StoryLoadListener callback;
		
		ResolveReadingModeRunnable(ReaderManager manager, ReaderManager.StoryLoadListener callback) {
			this.manager = manager;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			
			// Avoid running this batch of code more than once
			if (manager.readingMode == null) {
				if (AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.VIEW_AS_READER)
						&& AppState.getAppComponent().getMyWorksManager().isMyStory(manager.storyId)) {
					manager.readingMode = ReadingModeUtils.Mode.PREVIEW;
				}
				else
				{
					manager.readingMode = ReadingModeUtils.Mode.NORMAL;
				}
			}
			
			if (ReadingModeUtils.Mode.PREVIEW.equals(manager.readingMode)) {
				manager.loadPreviewStory(callback);
			} else {
				// Normal loads started here pass allowNetwork false; loadStoryWithCallback is the
				// path that passes true.
				manager.loadStoryInternal(callback, false);
			}
		}		
	}
