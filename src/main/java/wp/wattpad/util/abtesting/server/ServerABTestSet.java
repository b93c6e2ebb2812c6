package wp.wattpad.util.abtesting.server;

import java.util.HashSet;

import wp.wattpad.util.abtesting.server.models.ServerABTest;

/**
 * The tests a build declares, collected by name.
 */
class ServerABTestSet extends HashSet<ServerABTest> {
    /**
     * @param includeVariations whether the caller wants the tests with their variations; the set
     *                          holds the same tests either way.
     */
    ServerABTestSet(boolean includeVariations) {
    }

    void addTest(ServerABTest test) {
        add(test);
    }
}
