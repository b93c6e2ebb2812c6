package wp.wattpad.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Sends votes and unvotes of parts one after the other. Those that can't reach the server are
 * kept on the device and sent again when the network comes back.
 */
public class OfflineManager implements NetworkUtils.NetworkChangeListener {

    static final String LOG_TAG = OfflineManager.class.getSimpleName();
    private static final String VOTES = "offline_votes";
    private static final String UNVOTES = "offline_unvotes";

    /** Told on the UI thread how a vote or unvote went. */
    public interface Callback {
        void onSuccess();

        /** Kept to be sent when the network is back. */
        void onQueued();

        void onFailure(ConnectionUtilsException exception);
    }

    private final SharedPreferences preferences;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public OfflineManager(Context context) {
        preferences = context.getSharedPreferences("offline_votes", Context.MODE_PRIVATE);
        NetworkUtils.getInstance().addListener(this);
    }

    public void vote(String partId, Callback callback) {
        executor.execute(new OfflineVoteTask(this, partId, callback));
    }

    public void unvote(String partId, Callback callback) {
        executor.execute(new OfflineUnvoteTask(this, partId, callback));
    }

    /** Whether a vote (else an unvote) of the part waits to be sent; null when neither. */
    public synchronized Boolean getQueuedVote(String partId) {
        if (read(VOTES).contains(partId)) {
            return true;
        }
        return read(UNVOTES).contains(partId) ? Boolean.FALSE : null;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.ConnectionState oldState, NetworkUtils.ConnectionState newState) {
        if (newState == NetworkUtils.ConnectionState.CONNECTED) {
            executor.execute(new OfflineVoteRetryTask(this, take(VOTES)));
            executor.execute(new OfflineUnvoteRetryTask(this, take(UNVOTES)));
        }
    }

    /** Queues the votes, which replace queued unvotes of the same parts. */
    synchronized void addToOfflineVotes(List<String> partIds) {
        move(partIds, UNVOTES, VOTES);
    }

    synchronized void addToOfflineUnvotes(List<String> partIds) {
        move(partIds, VOTES, UNVOTES);
    }

    /** A vote that reached the server makes a queued unvote of the part out of date. */
    synchronized void onVoteSent(String partId) {
        remove(UNVOTES, partId);
    }

    synchronized void onUnvoteSent(String partId) {
        remove(VOTES, partId);
    }

    private void move(List<String> partIds, String from, String to) {
        Set<String> source = read(from);
        Set<String> target = read(to);
        source.removeAll(partIds);
        target.addAll(partIds);
        preferences.edit().putStringSet(from, source).putStringSet(to, target).apply();
    }

    private void remove(String key, String partId) {
        Set<String> ids = read(key);
        ids.remove(partId);
        preferences.edit().putStringSet(key, ids).apply();
    }

    private synchronized List<String> take(String key) {
        List<String> ids = new ArrayList<>(read(key));
        preferences.edit().remove(key).apply();
        return ids;
    }

    private Set<String> read(String key) {
        return new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
    }
}
