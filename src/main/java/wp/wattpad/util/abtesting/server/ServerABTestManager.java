package wp.wattpad.util.abtesting.server;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import wp.wattpad.AppState;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UuidProvider;
import wp.wattpad.util.abtesting.server.models.ServerABTest;
import wp.wattpad.util.abtesting.state.data.ABTestState;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Persists running names and current names as comma-joined lists, and each test's state as JSON
 * under its own key. stateLock guards the names and states, and updateLock guards the queue of
 * pending callbacks. As a network listener it retries a server check that failed for lack of a
 * connection.
 */
public class ServerABTestManager implements NetworkUtils.NetworkChangeListener {
    static final String TAG = "autobiography";

    // Test state management:
    // The full life of a test is:
    // CREATED -> READY_TO_START -> STARTED -> READY_TO_FINISH -> FINISHED
    //
    // CREATED tests are tests that have been recognized, but don't yet have a known status or
    // assigned variation.
    //
    // A test moves from CREATED to READY_TO_START when the server reports it as active, or
    // straight to FINISHED when the server reports it as finished.
    //
    // Tests move from READY_TO_START to STARTED on the next app launch.
    //
    // Tests move from STARTED to READY_TO_FINISH when the server reports that the test has
    // finished, and to DISABLED when the server reports it as disabled.
    //
    // Tests move from READY_TO_FINISH to FINISHED on the next app launch.

    private final UpdateCallback updateCallback = new DefaultUpdateCallback(this);

    // Guards the test name sets and the test state cache
    final Object stateLock = new Object();

    final PreferenceStore settings;

    /**
     * Tracks which tests are currently running.
     */
    private Set<String> runningTestNames;

    /**
     * Tracks which tests are currently running or have not been closed out yet.
     */
    private Set<String> currentTestNames;

    /**
     * Tracks the current state for all current tests
     */
    Map<String, ABTestState> testStates;

    // Guards the list of pending updates, so that only the first queued update starts a server
    // check.
    private final Object updateLock = new Object();

    /**
     * Tracks all places that want to know when the latest set of server state has been retrieved.
     */
    private List<UpdateCallback> pendingUpdates;

    // Preference keys that limit how often the server is checked
    static final String KEY_SERVER_DONE_BUILD = "server_done_checking_for_build";
    /**
     * KEY_SERVER_DONE_BUILD stops all server checks until onAppLaunch removes it.
     * KEY_SERVER_LAST_UPDATE holds the time of the last successful fetch and limits checks to once
     * a day.
     */
    static final String KEY_SERVER_LAST_UPDATE = "server_last_successful_check_timestamp";

    private final Executor executor;
    final UuidProvider uuidProvider;
    private final boolean fetchFromServer;
    /**
     * Set to true by ServerTestStateFetcher when its run begins.
     */
    boolean fetchInProgress;

    public ServerABTestManager(Executor executor, UuidProvider uuidProvider,
            PreferenceStore settings, boolean fetchFromServer) {
        this.executor = executor;

        this.uuidProvider = uuidProvider;
        this.settings = settings;
        this.fetchFromServer = fetchFromServer;

        fetchInProgress = false;

        // Names come from storage at construction. testStates stays empty until onAppLaunch or
        // reloadTestStates fills it.
        runningTestNames = loadRunningTestNames();
        currentTestNames = loadCurrentTestNames();

        testStates = new HashMap<>();
        pendingUpdates = new ArrayList<>();
    }

    /**
     * Called at each app start (StartupTask): tracks the tests this build declares and checks the
     * server, as onAppLaunch(true).
     */
    public void refresh() {
        onAppLaunch(true);
    }

    /**
     * Notifies the manager that the application has been started. Optionally tracks the tests that
     * this build declares, then restores the stored test states and checks the server.
     */
    public void onAppLaunch(boolean triggerFetchForMoreTests) {
        // When false, the declared tests are not reconciled and only the stored tests are restored
        // and advanced.
        if (triggerFetchForMoreTests) {

            // First update the internal test list before loading all of the tests.
            boolean foundUntrackedTest = false;

            // List of tests that we know about, but that this build no longer declares
            Set<String> untrackedTests = new HashSet<>(currentTestNames);

            // The declared tests are only tracked when fetching from the server is enabled
            Set<ServerABTest> newTests =
                    fetchFromServer ? AppState.getAppComponent().serverABTestProvider()
                            .getAllTests() : new HashSet<ServerABTest>(
                                    0);

            // If fetchFromServer is false, newTests is empty, so every current test counts as
            // untracked and is ended below.
            for (ServerABTest newTest : newTests) {
                // add returns true only for a name not yet current, so known tests keep their
                // stored state and only new ones get a fresh "unknown" state.
                if (currentTestNames.add(newTest.getName())) {

                    // This state will be updated from the server
                    saveTestState(new ABTestState(newTest.getName(), "unknown"));
                    foundUntrackedTest = true;
                }
                // After this loop, untrackedTests holds the names that are current but not
                // declared by this build.
                untrackedTests.remove(newTest.getName());
            }

            // Clean up tests that we're no longer interested in
            for (String oldTest : untrackedTests) {

                // Pull the old tests' value out of storage and into our state cache. The endTest
                // method will look up the tests by name in cache and remove the stored values.
                ABTestState oldState = loadTestState(oldTest);
                if (oldState != null) {
                    // endTest reads testStates to decide whether to report an end. Without this
                    // put, a started test would be dropped with no end event.
                    testStates.put(oldTest, oldState);
                }

                // endTest changes currentTestNames, not the untrackedTests copy, so this iteration
                // is not disturbed.
                endTest(oldTest);
            }

            // Saved once, after all adds and removals.
            saveCurrentTestNames(currentTestNames);

            // Clearing both keys lets the next checkServerStates get past the done-build and
            // one-day checks, so new tests get their server state.
            if (foundUntrackedTest) {

                // Set this up so that we know to pick up the tests on the next trip to the server.
                settings.remove(PreferenceStore.Type.TESTING, KEY_SERVER_DONE_BUILD);
                settings.remove(PreferenceStore.Type.TESTING, KEY_SERVER_LAST_UPDATE);
            }
        }

        // Load all current tests from storage and advance the ones that are ready to start or
        // finish.
        for (String runningTest : currentTestNames) {

            ABTestState currentState = loadTestState(runningTest);

            // Null means the stored state is missing or unreadable.
            if (currentState == null) {

                // Store unknown information for this test in storage. This state will be updated
                // over time.
                Logger.log(TAG, LogCategory.OTHER,
                        "NullServerABTestState in onAppLaunch!", true);

                currentState = new ABTestState(runningTest, "unknown");
                saveTestState(currentState);
            }

            testStates.put(runningTest, currentState);

            // Neither startTest nor finishTest removes names from currentTestNames, so iterating
            // it here is undisturbed. States other than READY_TO_START and READY_TO_FINISH are
            // left as they are.
            if (currentState.getState() == ABTestState.RunState.READY_TO_START) {
                startTest(runningTest, currentState.getSelectedVariationName());
            } else if (currentState.getState() == ABTestState.RunState.READY_TO_FINISH) {
                finishTest(runningTest);
            }
        }

        // Passes true, so a request that fails with no connection registers for a retry on the
        // next network change.
        checkServerStates(updateCallback, true);
    }

    /**
     * Gets the set of tests named that are currently running.
     *
     * @return A non-null set of tests.
     */
    public Set<String> getRunningTestNames() {
        // Synchronize to prevent race conditions in copying out
        synchronized (stateLock) {
            // Returns a copy, so callers may change it without touching the manager's set. The
            // fetcher relies on this.
            return new HashSet<>(runningTestNames);
        }
    }

    /**
     * Returns the variation of the given test, or "unknown" if the test isn't current or has no
     * state.
     */
    public String getTestVariation(String testName) {
        synchronized (stateLock) {
            ABTestState state;
            // A test that is not current yields "unknown" even if a cached state is left over.
            if (currentTestNames.contains(testName)) {
                state = testStates.get(testName);
            } else {
                state = null;
            }
            return state != null ? state.getSelectedVariationName() : "unknown";
        }
    }

    /**
     * Requests the variation of the given test. If the test isn't current, a
     * {@link NotRunningTestNotifier} is posted for the listener; otherwise a
     * {@link VariationRequestCallback} is queued until the server states have been checked.
     *
     * @param testName
     *            The name of the test.
     * @param callback
     *            Receives the variation of the test.
     */
    public void onTestReady(final String testName, final TestVariationListener callback) {
        // Always false here, so a variation request never registers a network retry.
        boolean shouldFetchTest = false;

        // First check to see if this is a test we're running
        synchronized (stateLock) {
            if (!currentTestNames.contains(testName)) {
                ThreadUtils.post(new NotRunningTestNotifier(this, callback));
                return;
            }
        }

        // The callback runs when the pending check finishes, or at once if no check is needed.
        checkServerStates(new VariationRequestCallback(this, testName, callback), shouldFetchTest);
    }

    /**
     * Moves the test into the STARTED state with the given variation. The start is reported when
     * the test newly becomes running while it was ready to start.
     *
     * @param testName
     *            The name of the test
     * @param variationName
     *            The name of the variation
     */
    void startTest(String testName, String variationName) {
        synchronized (stateLock) {
            Logger.log(TAG, LogCategory.OTHER, "startTest( " + testName
                    + " , " + variationName + " )");

            // Track the name of the test in order to know to delete its stored state later.
            if (currentTestNames.add(testName)) {
                saveCurrentTestNames(currentTestNames);
            }

            // The start event is sent only when the test newly becomes running and its cached
            // state was READY_TO_START. It reports the variation from that cached state, not
            // variationName.
            if (runningTestNames.add(testName)) {
                saveRunningTestNames(runningTestNames);

                // Depending on the state determines whether to log that we've started the test.
                ABTestState state = testStates.get(testName);
                if (state != null) {
                    ABTestState.RunState testState = state.getState();
                    if (testState == ABTestState.RunState.READY_TO_START) {
                        String variation = state.getSelectedVariationName();
                        AnalyticsManager.getInstance().sendEvent("experiment",
                                null,
                                null,
                                "start",
                                new EventParameter("experiment", testName),
                                new EventParameter("variation", variation));
                    }
                }
            }

            // Store necessary state to run this test
            ABTestState newState = new ABTestState(testName, variationName);
            // Replaces both the cached and the stored state with a fresh STARTED state.
            newState.setState(ABTestState.RunState.STARTED);

            testStates.put(testName, newState);
            saveTestState(newState);
        }
    }

    /**
     * Reports the selected variation the first time a fork of a running test is reached.
     */
    public void onTestForkReached(String testName) {
        Logger.log(TAG, LogCategory.OTHER, "onTestForkReached( " + testName
                + " )");

        synchronized (stateLock) {

            ABTestState state = null;
            // Only running tests report a fork, and a reached fork is never reported twice.
            if (runningTestNames.contains(testName)) {
                state = testStates.get(testName);
            }

            if (state != null && !state.isForkBeenReached()) {

                AnalyticsManager.getInstance().sendEvent("experiment",
                        "variation",
                        null,
                        "select",
                        new EventParameter("experiment", testName),
                        new EventParameter("variation", state
                                .getSelectedVariationName()));

                // Stop sending duplicates to the server.
                state.markForkReached();

                testStates.put(testName, state);

                // Mark the stored state as well and save it back.
                ABTestState serverState = loadTestState(testName);
                if (serverState == null) {
                    serverState = state;
                }
                serverState.markForkReached();
                saveTestState(serverState);
            }
        }
    }

    /**
     * Removes the test from the current and running names, reports an end if the test had started,
     * then deletes its cached and stored state. The cleanup runs even if the name was not current.
     */
    void endTest(String testName) {
        Logger.log(TAG, LogCategory.OTHER, "endTest( " + testName + " )");

        synchronized (stateLock) {
            if (currentTestNames.remove(testName)) {
                saveCurrentTestNames(currentTestNames);

                if (runningTestNames.remove(testName)) {
                    saveRunningTestNames(runningTestNames);
                }

                // Report the end of the test if it had been started
                ABTestState state = testStates.get(testName);
                if (state != null) {
                    ABTestState.RunState oldState = state.getState();
                    switch (oldState) {
                        case FINISHED:
                            // Do nothing, we've already ended the test.
                            break;

                        case STARTED:
                        case DISABLED:
                        case READY_TO_FINISH:
                            reportTestEnd(testName, state.getSelectedVariationName());
                            break;

                        default:
                            // The test was never started. Nothing to report here.
                    }
                }
            }

            // Clean up state left over from tests that we no longer care about.
            testStates.remove(testName);
            settings.remove(PreferenceStore.Type.TESTING, getTestStateKey(testName));
        }
    }

    /**
     * Requires a cached state for testName. A missing entry throws NullPointerException at
     * getState.
     */
    final void finishTest(String testName) {
        Logger.log(TAG, LogCategory.OTHER, "finishTest( " + testName + " )");

        synchronized (stateLock) {
            ABTestState state = testStates.get(testName);

            ABTestState.RunState oldState = state.getState();
            switch (oldState) {
                case FINISHED:
                    // Do nothing, we've already ended the experiment.
                    break;

                case STARTED:
                case DISABLED:
                case READY_TO_FINISH:
                    reportTestEnd(testName, state.getSelectedVariationName());
                    break;

                default:
                    // The experiment was never started. Nothing to report here.
            }

            state.setState(ABTestState.RunState.FINISHED);

            // Save out the new state for the test in memory and disk
            testStates.put(testName, state);

            // The stored copy is set to FINISHED on its own, falling back to the cached state when
            // storage has none.
            ABTestState serverState = loadTestState(testName);

            if (serverState == null) {
                serverState = state;
            }

            serverState.setState(ABTestState.RunState.FINISHED);
            saveTestState(serverState);

            // The test stays in currentTestNames, so its FINISHED state persists and is not
            // started again on later launches.
            if (runningTestNames.remove(testName)) {
                saveRunningTestNames(runningTestNames);
            }
        }
    }

    private void reportTestEnd(String testName, String variation) {
        AnalyticsManager.getInstance().sendEvent("experiment",
                null,
                null,
                "end",
                new EventParameter("experiment", testName),
                new EventParameter("variation", variation));
    }

    /**
     * Reloads the test names and test states from storage.
     */
    void reloadTestStates() {
        // Replaces the name sets and cache from storage. Any current test without a readable
        // stored state gets a new "unknown" state that is saved.
        synchronized (stateLock) {
            runningTestNames = loadRunningTestNames();
            currentTestNames = loadCurrentTestNames();

            // Clean out old information
            testStates.clear();

            // Now reload all of the current test states
            for (String test : currentTestNames) {
                ABTestState state = loadTestState(test);

                if (state == null) {

                    // Make a local state for tests without a stored one
                    state = new ABTestState(test, "unknown");

                    // Persist whatever state we find
                    saveTestState(state);
                }

                testStates.put(test, state);
            }
        }
    }

    /**
     * Names are joined with commas, so a test name must not contain a comma.
     */
    private Set<String> loadRunningTestNames() {
        Set<String> runningTests = new HashSet<>();
        String runningTestsCSV = settings.getString(PreferenceStore.Type.TESTING,
                "server_running_test_names",
                null);

        // Null or empty stored text gives an empty set.
        if (!TextUtils.isEmpty(runningTestsCSV)) {
            runningTests.addAll(Arrays.asList(runningTestsCSV.split(",")));
        }

        return runningTests;
    }

    void saveRunningTestNames(Set<String> runningTestNames) {
        // An empty set removes the key, which loads back as an empty set.
        if (runningTestNames == null || runningTestNames.isEmpty()) {
            settings.remove(PreferenceStore.Type.TESTING, "server_running_test_names");
        } else {
            settings.putString(PreferenceStore.Type.TESTING,
                    "server_running_test_names",
                    TextUtils.join(",", runningTestNames));
        }
    }

    private Set<String> loadCurrentTestNames() {
        // An empty value means that there aren't any tests being stored.
        Set<String> currentTests = new HashSet<>();
        String runningTestsCSV = settings.getString(PreferenceStore.Type.TESTING,
                "server_current_test_names",
                null);

        if (!TextUtils.isEmpty(runningTestsCSV)) {
            currentTests.addAll(Arrays.asList(runningTestsCSV.split(",")));
        }

        return currentTests;
    }

    private void saveCurrentTestNames(Set<String> currentTestNames) {
        if (currentTestNames == null || currentTestNames.isEmpty()) {
            settings.remove(PreferenceStore.Type.TESTING, "server_current_test_names");
        } else {
            settings.putString(PreferenceStore.Type.TESTING,
                    "server_current_test_names",
                    TextUtils.join(",", currentTestNames));
        }
    }

    void saveTestState(ABTestState testState) {
        if (testState != null) {
            settings.putString(PreferenceStore.Type.TESTING,
                    getTestStateKey(testState.getTestName()),
                    testState.toJson().toString());
        }
    }

    final ABTestState loadTestState(String testName) {
        String currentVariation =
                settings.getString(PreferenceStore.Type.TESTING, getTestStateKey(testName), null);

        // A missing or unreadable state is returned as null; callers handle that case.
        try {
            return new ABTestState(JsonUtils.jsonObjectFromString(currentVariation));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String getTestStateKey(String testName) {
        // Locale.US keeps the key format fixed, e.g. "writer_journey_onboarding" becomes
        // "server_test_state_writer_journey_onboarding".
        return String.format(Locale.US, "server_test_state_%s", testName);
    }

    /**
     * Queues the callback. Unless an earlier update is still pending, this checks the server for
     * test state updates at most once a day, or calls the pending callbacks right away when no
     * check is needed.
     */
    private void checkServerStates(UpdateCallback pendingUpdate, boolean fetchMoreData) {
        Logger.log(TAG, LogCategory.OTHER,
                "updateTestStatesFromServerIfNecessary: Called");

        synchronized (updateLock) {
            // Only the first queued callback goes on to check. Later ones return and run when that
            // check calls runPendingCallbacks.
            pendingUpdates.add(pendingUpdate);

            // An earlier update is still pending; this callback is run along with it
            if (pendingUpdates.size() > 1) {
                return;
            }
        }

        // Check to see if we've already done that much work on the current build.
        if (settings.getBoolean(PreferenceStore.Type.TESTING, KEY_SERVER_DONE_BUILD, false)) {
            Logger.info(TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: Done checking for this build");

            runPendingCallbacks();
            return;
        }

        // We need to check whether a day has elapsed before we check back with Loki
        long lastUpdateUNIXTime =
                settings.getLong(PreferenceStore.Type.TESTING, KEY_SERVER_LAST_UPDATE,
                        new Date(0L).getTime());

        // The epoch default means a first check always passes the one-day window.
        long currentUNIXTime = AppState.getAppComponent().clock().currentTimeMillis();
        long deltaMS = currentUNIXTime - lastUpdateUNIXTime;
        // 86400000 ms is 24 × 60 × 60 × 1000. For example, a last check at 1,000,000 and a current
        // time of 80,000,000 give 79,000,000, which is under a day, so the check is skipped.
        if (deltaMS < 86400000L) {
            Logger.info(TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: "
                            + "It has not been a day since the last check.");

            runPendingCallbacks();
            return;
        }

        Set<String> currentTests;
        synchronized (stateLock) {
            // The copy is taken under stateLock, and the fetcher removes entries from it.
            currentTests = new HashSet<>(currentTestNames);
        }

        if (currentTests.isEmpty()) {
            // With no current tests, the done-build flag makes later calls return early.
            settings.putBoolean(PreferenceStore.Type.TESTING, KEY_SERVER_DONE_BUILD, true);
            Logger.info(TAG, LogCategory.OTHER,
                    "updateTestStatesFromServerIfNecessary: " + "No tests to check.");

            runPendingCallbacks();
            return;
        }

        // Post a background job to go and read the tests.
        executor.execute(new ServerTestStateFetcher(this, currentTests, fetchMoreData));
    }

    /**
     * Fires off the current set of pending callbacks and removes them.
     */
    final void runPendingCallbacks() {
        // Callbacks run in queue order. Once the list is empty, the next checkServerStates starts
        // a new check.
        synchronized (updateLock) {
            Iterator<UpdateCallback> iterator = pendingUpdates.iterator();
            while (iterator.hasNext()) {
                iterator.next().onFinished();
                iterator.remove();
            }
        }
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType fromType, NetworkUtils.NetworkType toType) {
        // Stop listening and try the server check again
        NetworkUtils.getInstance().removeListener(this);
        checkServerStates(updateCallback, true);
    }

    /**
     * Callback for when a pending server check is done.
     */
    interface UpdateCallback {
        /**
         * Called when the pending server check is done
         */
        void onFinished();
    }

    /**
     * Receives the variation of a requested test.
     */
    public interface TestVariationListener {
        /**
         * Called with the variation of the test.
         *
         * @param variant
         *            The variation name
         */
        void onTestVariationRetrieved(String variant);
    }
}
