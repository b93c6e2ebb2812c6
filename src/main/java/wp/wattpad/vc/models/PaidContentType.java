package wp.wattpad.vc.models;

/** What a purchase with coins unlocks: one part, or the whole story. */
public enum PaidContentType {
    PART,
    STORY
}
