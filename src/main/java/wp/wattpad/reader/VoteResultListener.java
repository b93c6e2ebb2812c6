/*
 * Handles the result of casting a vote on a part. Success refreshes the story for the stored part
 * id and, while the activity is alive, marks the request finished and may open the next part.
 * Failure, while the activity is alive, resets the button to not voted and shows either a login
 * prompt or a snackbar.
 */
package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.ui.LoginPromptDialog;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.VoteHelper;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.UnauthorizedException;
import wp.wpbeta.R;

class VoteResultListener
    implements VoteHelper.VoteListener
{
    final ReaderActivity activity;

    final boolean autoOpen;

    final Part part;

    final ReaderManager reader;

    final String tag;

    @Override
    public void onVoteSuccess()
    {
        // The story refresh runs even when the activity is finishing, but the finished flag and
        // navigation depend on the activity still being alive.
        if (reader != null)
        {
            reader.refreshStory(tag);
        }
        if (!activity.isFinishing() && !activity.isDestroyed())
        {
            ReaderActivity.voteRequestFinished = true;
            // The next part opens only when the reader is at the end of the current part and the
            // caller asked for auto open; goToNextPart is then called with true.
            if (activity.atEndOfPart && autoOpen)
            {
                activity.goToNextPart(true);
            }
        }
    }

    @Override
    public void onVoteFailure(ConnectionException exception)
    {
        if (!activity.isFinishing() && !activity.isDestroyed())
        {
            ReaderActivity.voteRequestFinished = true;
            // roll the vote button back to "not voted"
            activity.updateVoteState(part, false);
            // An unauthorized error shows the vote login prompt and skips the snackbar.
            if (exception instanceof UnauthorizedException)
            {
                LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VOTE).showDialog(activity.getSupportFragmentManager());
                return;
            }
            String message = exception.getMessage();
            // This server message maps to the localized deleted-by-author text; any other message
            // is shown unchanged.
            if ("Story part not found".equals(message))
            {
                SnackbarUtils.showSnackbar(activity.getContentView(), activity.getString(R.string.vote_story_deleted_by_author));
                return;
            } else
            {
                SnackbarUtils.showSnackbar(activity.getContentView(), message);
                return;
            }
        }
    }

    VoteResultListener(ReaderActivity readerActivity, ReaderManager readerManager, String partId, boolean shouldAutoOpen, Part votedPart)
    {
        activity = readerActivity;
        reader = readerManager;
        tag = partId;
        autoOpen = shouldAutoOpen;
        part = votedPart;
    }
}
