/*
 * Builds the set of server A/B tests declared by this build, currently one test; getTests and
 * getAllTests differ only in the flag passed to the set builder, and the manager calls getAllTests
 * at launch.
 */
package wp.wattpad.util.abtesting.server;

import java.util.Set;

import wp.wattpad.util.abtesting.common.Language;
import wp.wattpad.util.abtesting.common.Restriction;
import wp.wattpad.util.abtesting.server.models.ServerABTest;

public class ServerABTestProvider {

    public static final class Companion {
        private Companion() {
        }

    }

    public static final Companion Companion = new Companion();

    public Set<ServerABTest> getTests() {
        return buildTests(true);
    }

    public Set<ServerABTest> getAllTests() {
        return buildTests(false);
    }

    /**
     * Each call makes a fresh builder, so callers never share a returned set.
     */
    private Set<ServerABTest> buildTests(boolean includeVariations) {
        ServerABTestSet builder = new ServerABTestSet(includeVariations);
        builder.addTest(new ServerABTest("86075ad1803541a3ece560db9c4d4b07193c0d13",
                "writer_journey_onboarding", Language.ENGLISH,
                Restriction.NONE));
        return (Set) builder;
    }

}
