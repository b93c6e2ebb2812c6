package wp.wattpad.util.abtesting.server.models;

import wp.wattpad.util.abtesting.common.Language;
import wp.wattpad.util.abtesting.common.Restriction;

/**
 * A test that this build declares and whose state and variation come from the experiments
 * server. Tests are told apart by name.
 */
public class ServerABTest {
    private final String id;
    private final String name;
    private final Language language;
    private final Restriction restriction;

    public ServerABTest(String id, String name, Language language, Restriction restriction) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.restriction = restriction;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Language getLanguage() {
        return language;
    }

    public Restriction getRestriction() {
        return restriction;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServerABTest && name.equals(((ServerABTest) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
