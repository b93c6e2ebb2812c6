package wp.wattpad.discover.home.ui.model;

/**
 * The parts of a reading-lists module: the summary of each list that a module shows.
 */
public class DiscoverListsModuleConfiguration {

    static final String TAG = DiscoverListsModuleConfiguration.class.getSimpleName();

    /**
     * A reading list as a module shows it: id, name, story count, cover and tags, and its creator
     * when known.
     */
    public static class SimpleReadingList {
        private final String id;
        private final String name;
        private final int numStories;
        private final String coverUrl;
        private final String[] tags;
        String creatorUsername;
        String creatorName;
        String creatorAvatarUrl;

        public SimpleReadingList(String id, String name, int numStories, String coverUrl, String[] tags) {
            this.id = id;
            this.name = name;
            this.numStories = numStories;
            this.coverUrl = coverUrl;
            this.tags = tags;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNumStories() {
            return numStories;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String[] getTags() {
            return tags;
        }
    }
}
