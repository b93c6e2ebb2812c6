package wp.wattpad.util.abtesting.state.data;

import org.json.JSONObject;

import wp.wattpad.util.HashUtils;
import wp.wattpad.util.JsonUtils;

/**
 * An object that contains information about a specific test and the run state associated with that test.
 */
public class ABTestState {

    private String testName;
    private String selectedVariationName;
    private boolean forkBeenReached;
    private boolean goalBeenAchieved;
    private RunState state;

    /**
     * Creates a new instance of an ABTestState with some basic information.
     *
     * @param testName the name of the test that this is the state for.
     * @param selectedVariationName the variation that was selected for this user or a null if one wasn't selected yet.
     * @param forkBeenReached whether or not we have reached the fork for this test or not.
     * @param goalBeenAchieved whether or not we have reached or achieved the goal for this test or not.
     */

    public ABTestState(String testName, String selectedVariationName, boolean forkBeenReached, boolean goalBeenAchieved) {
        this.testName = testName;
        this.selectedVariationName = selectedVariationName;
        this.forkBeenReached = forkBeenReached;
        this.goalBeenAchieved = goalBeenAchieved;
        // Every instance built from values starts in CREATED, whatever the flags.
        this.state = RunState.CREATED;
    }

    /**
     * Creates a new instance of an ABTestState with some basic information.
     *
     * @param testName the name of the test that this is the state for.
     * @param selectedVariationName the variation that was selected for this user or a null if one wasn't selected yet.
     */

    public ABTestState(String testName, String selectedVariationName) {
        // Both the fork and goal flags start as false.
        this(testName, selectedVariationName, false, false);
    }

    /**
     * @return the name of the test that this is the state for.
     */

    public String getTestName() {
        return testName;
    }

    /**
     * @param name the name of the variation that was selected for this user.
     */
    public void setSelectedVariationName(String name) {
        selectedVariationName = name;
    }

    /**
     * @return the name of the variation that was selected for this user.
     */
    public String getSelectedVariationName() {
        return selectedVariationName;
    }

    /**
     * Resets the fork and goal flags of this test.
     */
    public void reset() {
        // Leaves the selected variation and the run state unchanged.
        forkBeenReached = false;
        goalBeenAchieved = false;
    }

    /**
     * Marks that the fork for this test has been reached.
     */
    public void markForkReached() {
        forkBeenReached = true;
    }

    /**
     * @return whether or not we have reached the fork for this test or not.
     */
    public boolean isForkBeenReached() {
        return forkBeenReached;
    }

    /**
     * @param state the new state to change this test state to.
     */
    public void setState(RunState state) {
        this.state = state;
    }

    /**
     * @return the current state of this test.
     */
    public RunState getState() {
        return state;
    }

    /**
     * Creates an A/B Test State from a JSON Object of one.
     *
     * @param abTestStateJson the JSON Object of the A/B Test state to create this object from.
     */
    public ABTestState(JSONObject abTestStateJson) {
        // All five keys must be present. A missing key throws before any field is assigned.
        if (!JsonUtils.hasKey(abTestStateJson, "testName") || !JsonUtils.hasKey(abTestStateJson, "selectedVariationName")
                || !JsonUtils.hasKey(abTestStateJson, "hasForkBeenReached") || !JsonUtils.hasKey(abTestStateJson, "hasGoalBeenAchieved")
                || !JsonUtils.hasKey(abTestStateJson, "runState")) {
            throw new IllegalArgumentException("The passed JSON Object does not contain the required keys.");
        }

        testName = JsonUtils.getStringOrDefault(abTestStateJson, "testName", null);
        selectedVariationName = JsonUtils.getStringOrDefault(abTestStateJson, "selectedVariationName", null);
        forkBeenReached = JsonUtils.getBooleanOrDefault(abTestStateJson, "hasForkBeenReached", false);
        goalBeenAchieved = JsonUtils.getBooleanOrDefault(abTestStateJson, "hasGoalBeenAchieved", false);

        RunState runState = null;
        // The default of -1 matches no RunState code, so an unreadable value ends in the exception
        // below.
        int runStateValue = JsonUtils.getIntOrDefault(abTestStateJson, "runState", -1);

        //Try to get the run state from the values.
        for (RunState state : RunState.values()) {
            // Matches on the stored code, not the ordinal, so the codes written by toJson must
            // stay unchanged for saved states to load.
            if (state.code == runStateValue) {
                runState = state;
                break;
            }
        }

        //If for whatever reason we don't have a valid run state, this won't work.
        if (runState == null) {
            throw new IllegalArgumentException("The passed JSON Object does not have a valid state value.");
        }

        state = runState;
    }

    /**
     * @return a JSON Object that will allow the state of this ab test to be persisted.
     */
    public JSONObject toJson() {
        JSONObject abTestStateJson = new JSONObject();
        JsonUtils.putString(abTestStateJson, "testName", testName);
        JsonUtils.putString(abTestStateJson, "selectedVariationName", selectedVariationName);
        JsonUtils.putBoolean(abTestStateJson, "hasForkBeenReached", forkBeenReached);
        JsonUtils.putBoolean(abTestStateJson, "hasGoalBeenAchieved", goalBeenAchieved);
        // Writes the numeric code, e.g. STARTED is stored as 2, which the JSON constructor maps
        // back.
        JsonUtils.putInt(abTestStateJson, "runState", state.code);

        return abTestStateJson;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ABTestState)) {
            return false;
        }

        ABTestState otherState = (ABTestState) other;
        // Equality uses testName alone; a null testName throws NullPointerException.
        return testName.equals(otherState.testName);
    }

    @Override
    public int hashCode() {
        return HashUtils.hashObject(23, testName);
    }

    /**
     * The run states that a test can be in.
     */
    public enum RunState {

        /**
         * These codes are persisted. They must stay unique, and existing values must not change.
         */
        CREATED(0),
        READY_TO_START(1),
        STARTED(2),
        DISABLED(3),
        READY_TO_FINISH(4),
        FINISHED(5);

        private final int code;

        RunState(int code) {
            this.code = code;
        }
    }
}
