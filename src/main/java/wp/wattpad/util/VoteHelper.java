package wp.wattpad.util;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.parts.details.PartSocialDetails;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Votes for parts and takes votes back: the part shows the change at once, and is set back when
 * the server refuses it. A vote kept for later (offline) counts as done.
 */
public class VoteHelper {

    /** Told on the UI thread how a vote or unvote went. */
    public interface VoteListener {
        void onVoteSuccess();

        void onVoteFailure(ConnectionException exception);
    }

    private final OfflineManager offlineManager;

    public VoteHelper(OfflineManager offlineManager) {
        this.offlineManager = offlineManager;
    }

    /** Whether the user's vote is on the part, counting votes and unvotes not yet sent. */
    public boolean isVoted(Part part) {
        Boolean queued = offlineManager.getQueuedVote(part.getId());
        return queued != null ? queued : part.isVoted();
    }

    public void vote(Part part, VoteListener listener) {
        setVoted(part, true);
        offlineManager.vote(part.getId(), new Result(part, true, listener));
    }

    public void unvote(Part part, VoteListener listener) {
        setVoted(part, false);
        offlineManager.unvote(part.getId(), new Result(part, false, listener));
    }

    private static void setVoted(Part part, boolean voted) {
        PartSocialDetails details = part.getSocialDetails();
        if (part.isVoted() != voted) {
            details.setVoteCount(Math.max(0, details.getVoteCount() + (voted ? 1 : -1)));
        }
        part.setVoted(voted);
    }

    private static final class Result implements OfflineManager.Callback {
        private final Part part;
        private final boolean voted;
        private final VoteListener listener;

        Result(Part part, boolean voted, VoteListener listener) {
            this.part = part;
            this.voted = voted;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            listener.onVoteSuccess();
        }

        @Override
        public void onQueued() {
            listener.onVoteSuccess();
        }

        @Override
        public void onFailure(ConnectionUtilsException exception) {
            setVoted(part, !voted);
            listener.onVoteFailure((ConnectionException) exception);
        }
    }
}
