package wp.wattpad.authenticate.tasks.base;

import android.app.Activity;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.errors.V3ApiError;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Runs one authentication request off the UI thread and reports its result on the UI thread.
 * While no activity is attached the result is held and delivered on the next attach.
 */
public abstract class AuthenticationTask {
    private static final String TAG = "AuthenticationTask";

    /**
     * Error code for a failure the server gave no code for.
     */
    public static final int UNKNOWN_ERROR_CODE = -1;

    public interface ResultListener {
        void onSuccess();

        void onFailure(int errorCode, String message);
    }

    /**
     * The listener under the names the authentication screen uses.
     */
    public interface AuthenticationListener extends ResultListener {
        void onAuthenticationSuccess();

        void onAuthenticationFailure(int errorCode, String message);

        @Override
        default void onSuccess() {
            onAuthenticationSuccess();
        }

        @Override
        default void onFailure(int errorCode, String message) {
            onAuthenticationFailure(errorCode, message);
        }
    }

    private final ResultListener listener;
    private final AuthenticationPlatform platform;
    private Activity activity;
    private volatile boolean cancelled;
    private Runnable pendingResult;

    protected AuthenticationTask(Activity activity, ResultListener listener, AuthenticationPlatform platform) {
        this.activity = activity;
        this.listener = listener;
        this.platform = platform;
    }

    /**
     * Sends the request. Returns true when the user is authenticated.
     */
    protected abstract boolean authenticate() throws ConnectionException;

    /**
     * The message shown for an internal failure with the given code.
     */
    protected abstract String getInternalErrorMessage(int code);

    /**
     * The message shown for a failed request; null shows nothing.
     */
    protected String getErrorMessage(ConnectionException error) {
        return error.getMessage();
    }

    public AuthenticationPlatform getPlatform() {
        return platform;
    }

    public void start() {
        ThreadUtils.execute(() -> {
            boolean success = false;
            int errorCode = UNKNOWN_ERROR_CODE;
            String message = null;
            try {
                success = authenticate();
                if (!success) {
                    message = getInternalErrorMessage(1);
                }
            } catch (ConnectionException e) {
                Logger.warn(TAG, "start", LogCategory.NETWORK, platform + " authentication failed: " + e.getMessage());
                if (e.getError() instanceof V3ApiError) {
                    errorCode = ((V3ApiError) e.getError()).getErrorCode();
                }
                message = getErrorMessage(e);
            }
            final boolean finalSuccess = success;
            final int finalErrorCode = errorCode;
            final String finalMessage = message != null ? message : "";
            ThreadUtils.runOnUiThread(() -> deliver(() -> {
                if (finalSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(finalErrorCode, finalMessage);
                }
            }));
        });
    }

    public void cancel() {
        cancelled = true;
        pendingResult = null;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        if (pendingResult != null) {
            Runnable result = pendingResult;
            pendingResult = null;
            result.run();
        }
    }

    public void detach() {
        activity = null;
    }

    private void deliver(Runnable result) {
        if (cancelled || listener == null) {
            return;
        }
        if (activity == null) {
            pendingResult = result;
        } else {
            result.run();
        }
    }
}
