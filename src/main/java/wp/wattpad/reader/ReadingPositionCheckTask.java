/*
 * Checks whether the reading position synced for a story is further along than the local one, and
 * if so schedules a prompt on the UI thread. It runs only for a logged-in user with a network
 * connection while the reader is not stopped. It compares the part index first and the position
 * within the part second.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class ReadingPositionCheckTask
    implements Runnable
{
    final ReaderManager reader;

    final Story story;

    final ReaderManager.ReadingPositionListener callback;

    @Override
    public void run()
    {
        if (AppState.getAppComponent().accountManager().isLoggedIn() && NetworkUtils.getInstance().isConnected() && !reader.stopped)
        {
            if (story.getFirstPart() != null)
            {
                // the synced position comes back as { partId, position }
                String[] as = AppState.getAppComponent().readingPositionManager().getSyncedPosition(story.getFirstPart().getId());
                int i = PartUtils.getCurrentPartIndex(story);
                double d = story.getReadingProgress().getPosition();
                // Any result other than a two-item array, or a part id the story does not contain,
                // ends the check without a prompt.
                if (as != null && as.length == 2)
                {
                    int j = 0;
                    String s = as[0];
                    if (PartUtils.findPart(story, s) != null)
                    {
                        double d1 = Double.valueOf(as[1]).doubleValue();
                        int k = 0;
                        // The loop does not stop at the first match, so k ends as the index of the
                        // last part with that id.
                        for (; j < story.getParts().size(); j++)
                        {
                            if (s.equals(story.getParts().get(j).getId()))
                            {
                                k = j;
                            }
                        }
                        // For example, with the local position at part 2 and 0.4, a synced part 2
                        // at 0.6 or part 3 at 0.1 prompts, while part 1 at 0.9 does not.
                        if (k > i || k == i && d1 > d)
                        {
                            Logger.info(ReaderManager.TAG, "isReadingPositionAdvanced()", LogCategory.OTHER, (new StringBuilder()).append("Showing prompt reading position update; currentPartIndex: ").append(i).append(", currentPosition: ").append(d).append(", webPartIndex: ").append(k).append(", webPosition: ").append(d1).toString());
                            if (callback != null)
                            {
                                // The prompt task gets this object plus the synced part index and
                                // position, and it is posted only when a listener exists.
                                ThreadUtils.runOnUiThread(new ReadingPositionPromptTask(this, k, d1));
                            }
                        }
                    }
                }
            }
            return;
        }
    }

    ReadingPositionCheckTask(ReaderManager readermanager, Story story1, ReaderManager.ReadingPositionListener listener)
    {
        reader = readermanager;
        story = story1;
        callback = listener;
    }
}
