package wp.wattpad.vc.models;

/**
 * What the reader knows of a story's parts and ads: the part section, and whether a display ad
 * shows as soon as the reader opens.
 */
public class ReaderAdResponse {

    private final ReaderAdSection section;
    private final boolean displayShownOnLoad;

    public ReaderAdResponse(ReaderAdSection section, boolean displayShownOnLoad) {
        this.section = section;
        this.displayShownOnLoad = displayShownOnLoad;
    }

    public ReaderAdSection getSection() {
        return section;
    }

    public boolean isDisplayShownOnLoad() {
        return displayShownOnLoad;
    }
}
