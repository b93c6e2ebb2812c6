/*
 * Handles the result of removing a vote on a part. Success marks the vote request finished and
 * refreshes the story for the stored part id. Failure, while the activity is alive, restores the
 * voted state and shows either a login prompt or a snackbar.
 */
package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.ui.LoginPromptDialog;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.VoteHelper;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.UnauthorizedException;
import wp.wpbeta.R;

class UnvoteResultListener
    implements VoteHelper.VoteListener
{
    final ReaderActivity activity;

    final ReaderManager reader;

    final String tag;

    @Override
    public void onVoteSuccess()
    {
        // The finished flag is set first on both paths, even when the activity is finishing.
        ReaderActivity.voteRequestFinished = true;
        if (reader != null)
        {
            reader.refreshStory(tag);
        }
    }

    @Override
    public void onVoteFailure(ConnectionException exception)
    {
        ReaderActivity.voteRequestFinished = true;
        if (!activity.isFinishing() && !activity.isDestroyed())
        {
            // roll the vote button back to "voted"
            activity.updateVoteState(part, true);
            // An unauthorized error shows the vote login prompt instead of a snackbar.
            if (exception instanceof UnauthorizedException)
            {
                LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VOTE).showDialog(activity.getSupportFragmentManager());
                return;
            }
            String message = exception.getMessage();
            // This exact server message maps to a localized deleted-by-author text; any other
            // message is shown as it is.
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

    UnvoteResultListener(ReaderActivity readerActivity, ReaderManager readerManager, String partId, Part part)
    {
        activity = readerActivity;
        reader = readerManager;
        tag = partId;
        this.part = part;
    }

    final Part part;
}
