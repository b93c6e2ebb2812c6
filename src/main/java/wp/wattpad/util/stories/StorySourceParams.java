package wp.wattpad.util.stories;

/**
 * Where stories added to the library came from.
 */
public class StorySourceParams {

    public enum Source {
        ON_BOARDING
    }

    private final Source source;

    public StorySourceParams(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }
}
