package wp.wattpad.util.abtesting.server;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.abtesting.state.data.ABTestState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NetworkException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Retrieves the server states of the given tests and updates the stored test states. Tests that
 * are already finished or ready to finish are skipped. If the request fails for lack of a
 * connection and retries are allowed, the manager is registered for network changes.
 */
class ServerTestStateFetcher implements Runnable {

    /** Parent object that keeps the current state of all tests */
    final ServerABTestManager manager;

    /** Copied set of tests to check */
    final Set testNames;

    /**
     * Whether the manager may register for network changes to retry after the request failed for
     * lack of a connection.
     */
    final boolean allowRetry;

    /**
     * testNames is the copy made in checkServerStates. run removes finished tests from it, so it
     * is not shared with the manager.
     */
    ServerTestStateFetcher(ServerABTestManager manager, Set testNames, boolean allowRetry) {
        this.manager = manager;
        this.testNames = testNames;
        this.allowRetry = allowRetry;
    }

    @Override
    public void run() {
        // Signal that the tests are currently being updated.
        manager.fetchInProgress = true;

        // Map of test names and test states
        Map<String, ABTestState> testStates = new HashMap<>();

        // Find all of the tests that still need states
        for (Iterator iterator = testNames.iterator(); iterator.hasNext(); ) {
            // Look up the actual test state
            String testName = (String) iterator.next();
            // Reads storage without stateLock. The CREATED and STARTED branches below reload under
            // the lock before writing.
            ABTestState testState = manager.loadTestState(testName);

            if (testState == null) {

                // Store unknown information for this test in storage. This state will be updated
                // over time.
                Logger.log(ServerABTestManager.TAG, LogCategory.OTHER,
                        "NullServerABTestState in updateTestStatesFromServerIfNecessary!", true);

                testState = new ABTestState(testName, "unknown");
                manager.saveTestState(testState);
            }

            // Tests that are FINISHED or READY_TO_FINISH are removed from both the set and the
            // request and are never sent to the server.
            if (testState.getState() == ABTestState.RunState.FINISHED ||
                    testState.getState() == ABTestState.RunState.READY_TO_FINISH) {
                iterator.remove();
                continue;
            }

            testStates.put(testName, testState);
        }

        // If there are no tests, then we are all set.
        if (testNames.isEmpty()) {
            manager.settings.putBoolean(PreferenceStore.Type.TESTING,
                    ServerABTestManager.KEY_SERVER_DONE_BUILD, true);

            Logger.info(ServerABTestManager.TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: All checked tests finished.");

            manager.runPendingCallbacks();
            return;
        }

        // Ask the server for the states of the remaining tests
        Map<String, String> parameters = new HashMap<>(2);
        parameters.put("uuid", manager.uuidProvider.getUuid());
        // Names are joined with commas in set iteration order, e.g. tests "a" and "b" give "a,b".
        parameters.put("experiments", TextUtils.join(",", testNames));
        String requestURL = UrlUtils.addQueryParams(UrlManager.getExperimentsUrl(), parameters);

        JSONObject result;
        try {
            result = (JSONObject) AppState.getAppComponent().connectionUtils()
                    .request(requestURL, null, HttpMethod.GET,
                            ResponseType.JSON_OBJECT);

            // The timestamp is saved only on success, so a failed request leaves the daily check
            // open for the next call.
            manager.settings.putLong(PreferenceStore.Type.TESTING,
                    ServerABTestManager.KEY_SERVER_LAST_UPDATE,
                    AppState.getAppComponent().clock().currentTimeMillis());

        } catch (ConnectionException e) {
            Logger.info(ServerABTestManager.TAG, LogCategory.OTHER,
                    "Failed to retrieve Loki variations: " + Log.getStackTraceString(e));

            // A retry is registered only when allowed and the error is a NetworkException with
            // code NO_CONNECTION. Pending callbacks run in every case.
            if (allowRetry) {
                if (e instanceof NetworkException) {

                    // Check again once the network changes
                    if ("NO_CONNECTION".equals(((NetworkException) e).getErrorCode())) {
                        NetworkUtils.getInstance().addListener(manager);
                    }
                }
            }

            manager.runPendingCallbacks();
            return;
        }

        Logger.log(ServerABTestManager.TAG, LogCategory.OTHER,
                "updateTestStatesFromServerIfNecessary: Got response from Loki!");

        // Update each of the tests from the response
        for (String testName : (Set<String>) testNames) {
            // If there wasn't an associated entry, assume that it has been disabled
            JSONObject testValue = JsonUtils.getJsonObjectOrDefault(result, testName, (JSONObject) null);
            String status =
                    JsonUtils.getStringOrDefault(testValue, "status",
                            "disabled");

            ABTestState.RunState serverTestState;
            // "active" maps to STARTED, "finished" to FINISHED, and any other value to DISABLED.
            switch (status) {
                case "active":
                    serverTestState = ABTestState.RunState.STARTED;
                    break;
                case "finished":
                    serverTestState = ABTestState.RunState.FINISHED;
                    break;
                default:
                    serverTestState = ABTestState.RunState.DISABLED;
                    break;
            }

            String variation =
                    JsonUtils.getStringOrDefault(testValue, "variation", "unknown");

            Logger.log(ServerABTestManager.TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: "
                            + "Response for test " + testName
                            + " is ( " + serverTestState + " , "
                            + variation + " )");

            // Get the local version of the test state
            ABTestState testState = testStates.get(testName);

            Logger.log(ServerABTestManager.TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: "
                            + "Current test " + testName + " status is "
                            + testState.getState());

            ABTestState newestTestState;
            switch (testState.getState()) {
                // The reload under stateLock picks up changes made since the scan above. An active
                // test becomes READY_TO_START and a finished one FINISHED, and the launch step
                // applies the start.
                case CREATED:

                    // Update state synchronously to make sure that we don't risk clobbering the
                    // changes that run in the user initiated state change.
                    synchronized (manager.stateLock) {
                        newestTestState =
                                manager.loadTestState(testName);

                        // Disabled tests stay in the CREATED state
                        if (newestTestState != null
                                && serverTestState != ABTestState.RunState.DISABLED) {

                            newestTestState.setSelectedVariationName(variation);

                            if (serverTestState == ABTestState.RunState.FINISHED) {
                                newestTestState.setState(ABTestState.RunState.FINISHED);

                                // The test no longer runs, so drop it from the running tests.
                                Set<String> runningTestNames = manager.getRunningTestNames();

                                if (runningTestNames.remove(testName)) {
                                    manager.saveRunningTestNames(runningTestNames);
                                }
                            } else {
                                newestTestState.setState(ABTestState.RunState.READY_TO_START);
                            }

                            manager.saveTestState(newestTestState);
                        }
                    }

                    break;
                // onAppLaunch consumes these states before a check, so finding one here is only
                // logged and nothing changes.
                case READY_TO_START:
                case READY_TO_FINISH:
                    Logger.log(ServerABTestManager.TAG, LogCategory.OTHER,
                            "ABTestingRaceCondition in updateTestStatesFromServerIfNecessary!"
                                    + " Run state = " + testState.getState(), true);
                    break;

                // A disabled test gets variation "unknown" and state DISABLED. A finished test
                // becomes READY_TO_FINISH, and onAppLaunch finishes it. An active one becomes
                // STARTED with the server's variation, which also re-enables a DISABLED test.
                case STARTED:
                case DISABLED:

                    // Update state synchronously to make sure that we don't risk clobbering the
                    // changes that run in the user initiated state change.
                    synchronized (manager.stateLock) {
                        newestTestState =
                                manager.loadTestState(testName);

                        if (newestTestState != null) {

                            if (serverTestState == ABTestState.RunState.DISABLED) {
                                newestTestState.setSelectedVariationName("unknown");
                                newestTestState.setState(ABTestState.RunState.DISABLED);
                            } else {
                                newestTestState.setSelectedVariationName(variation);
                                newestTestState.setState(
                                        serverTestState == ABTestState.RunState.FINISHED
                                                ? ABTestState.RunState.READY_TO_FINISH
                                                : ABTestState.RunState.STARTED);
                            }

                            newestTestState.reset();

                            manager.saveTestState(newestTestState
                            );
                        }
                    }
            }
        }

        // Only stored states change in this method. The manager's cached testStates is not touched
        // here.
        manager.runPendingCallbacks();
    }
}
