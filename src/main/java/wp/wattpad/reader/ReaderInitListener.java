package wp.wattpad.reader;

import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;
import wp.wattpad.util.logger.LogCategory;

/**
 * Listener for the reader buffer's first load. On success it either replays an open request queued
 * during initialization or requests the given range; any error closes the reader.
 */
class ReaderInitListener implements ReaderParagraphBuffer.LoadListener {
  final OpenStoryCallback host;
  final int rangeStart;
  final int rangeEnd;
  
  /**
   * Creates a new instance of the ReaderInitListener class.
   * 
   * @param host
   *      The OpenStoryCallback whose reader activity this listener works on.
   * @param rangeStart
   *      The start of the range handed to the reader buffer.
   * @param rangeEnd
   *      The end of the range handed to the reader buffer.
   */
  ReaderInitListener(OpenStoryCallback host, int rangeStart, int rangeEnd) {
    this.host = host;
    this.rangeStart = rangeStart;
    this.rangeEnd = rangeEnd;
  }
  
  @Override
  public void onPartsLoaded(boolean firstLoad, List<ReaderParagraphBuffer.PartResult> paragraphs) {
    Logger.info(ReaderActivity.LOG_TAG, LogCategory.OTHER, "finished initialization of reader buffer");
    // Set before the queued load is replayed, so the flag is already true when openStoryInternal
    // runs.
    host.activity.initialized = true;
    
    if (host.activity.pendingLoad != null) {
      host.activity.openStoryInternal(host.activity.pendingLoad, host.activity.pendingLoadArg);
      // Cleared only after openStoryInternal returns.
      host.activity.pendingLoad = null;
    } else {
      host.activity.requestParagraphs(paragraphs, rangeStart, rangeEnd);
      host.activity.searchForCommentedParts();
    }
  }
  
  @Override
  public void onPartLoaded(Part part, String error) {
    // Any load error during initialization is fatal: a toast is shown and the activity finishes.
    Logger.error(ReaderActivity.LOG_TAG, LogCategory.OTHER, "error on initialization: " + error);
    ToastUtils.showToast(host.activity.getString(R.string.load_failed));
    host.activity.finish();
  }
  
}
