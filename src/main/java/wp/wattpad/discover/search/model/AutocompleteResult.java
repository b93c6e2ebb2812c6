package wp.wattpad.discover.search.model;

/**
 * One suggestion for a search being typed: a term the server completed it to.
 */
public class AutocompleteResult {
    private final String name;

    public AutocompleteResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
