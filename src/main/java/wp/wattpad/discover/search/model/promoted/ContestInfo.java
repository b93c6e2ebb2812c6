package wp.wattpad.discover.search.model.promoted;

/**
 * The contest a promoted story takes part in: the label of its call to action and its end date.
 */
public class ContestInfo {
    public final String label;
    public final String endDate;

    public ContestInfo(String label, String endDate) {
        this.label = label;
        this.endDate = endDate;
    }
}
