package wp.wattpad.create.moderation;

/**
 * Where an image stands in moderation: still being checked, approved or rejected.
 */
public enum ModerationStatus {
    PROCESSING,
    APPROVED,
    REJECTED
}
