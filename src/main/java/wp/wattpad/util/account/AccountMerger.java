/*
 * mergeAccounts wraps one merge attempt in a Runnable and runs it either on a background thread or
 * at once on the caller's thread. merge() sends all tokens in a single POST to the logged-in
 * user's merge endpoint and reports success as a boolean, which the listener receives.
 */
package wp.wattpad.util.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Asks the server to merge the accounts named by merge tokens (from an invite link) into the
 * logged-in account.
 */
public class AccountMerger {

    private static final String LOG_TAG = "AccountMerger";

    public interface MergeListener {
        void onMergeFinished(boolean merged);
    }

    private final ConnectionUtils connectionUtils;

    public AccountMerger(ConnectionUtils connectionUtils) {
        this.connectionUtils = connectionUtils;
    }

    /**
     * The listener may be null; it is called on the thread that did the request.
     */
    public void mergeAccounts(boolean inBackground, List<String> mergeTokens, MergeListener listener) {
        Runnable merge = () -> {
            boolean merged = merge(mergeTokens);
            if (listener != null) {
                listener.onMergeFinished(merged);
            }
        };
        // When false, the request blocks the caller and the listener runs before mergeAccounts
        // returns.
        if (inBackground) {
            ThreadUtils.execute(merge);
        } else {
            merge.run();
        }
    }

    /**
     * Returns false without any request when no user is logged in.
     */
    private boolean merge(List<String> mergeTokens) {
        String userId = AccountManager.getUserId();
        if (userId == null) {
            return false;
        }
        List<KeyValuePair> params = new ArrayList<>();
        // Tokens go as one comma-joined value, e.g. [a, b] becomes "a,b"; an empty list still
        // sends the request.
        params.add(new KeyValuePair("tokens", TextUtils.join(",", mergeTokens)));
        try {
            // The response body is discarded; any answer that raises no ConnectionException counts
            // as merged.
            connectionUtils.executeRequest(UrlManager.getUsersV4Url() + "/" + userId + "/merge", params, HttpMethod.POST, ResponseType.JSON_OBJECT);
            return true;
        } catch (ConnectionException e) {
            Logger.error(LOG_TAG, LogCategory.NETWORK, "mergeAccounts() failed: " + e.getMessage());
            return false;
        }
    }
}
