package wp.wattpad.util.abtesting.state.data;

import wp.wattpad.util.HashUtils;
import wp.wattpad.util.abtesting.server.models.ServerABTest;

/**
 * An object that contains information about a specific running test.
 */
public class RunningTest {

    private String name;
    private String variationName;
    private ServerABTest testInfo;
    private ABTestState record;

    /**
     * Creates a new instance of a running test with some basic information.
     *
     * @param name the name of the running test. This is what will uniquely identify each instance of a running test.
     * @param variationName the name of the variation in the test that is currently running.
     * @param testInfo the information about the test.
     * @param record the record associated with the test.
     */
    public RunningTest(String name, String variationName, ServerABTest testInfo, ABTestState record) {
        this.name = name;
        this.variationName = variationName;
        this.testInfo = testInfo;
        this.record = record;
    }

    /**
     * @return the name of the running test. This is what will uniquely identify each instance of a running test.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the name of the variation in the test that is currently running.
     */
    public String getVariationName() {
        return variationName;
    }

    /**
     * @return the information about the test.
     */
    public ServerABTest getTestInfo() {
        return testInfo;
    }

    /**
     * @return the record associated with the test.
     */
    public ABTestState getRecord() {
        return record;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof RunningTest)) {
            return false;
        }

        RunningTest otherState = (RunningTest) other;
        // Equality depends on the name alone, so instances with different variations, info or
        // records are equal. A null name throws NullPointerException here.
        return name.equals(otherState.name);
    }

    @Override
    public int hashCode() {
        // Hashes only the name to stay consistent with equals.
        return HashUtils.hashObject(23, name);
    }

}
