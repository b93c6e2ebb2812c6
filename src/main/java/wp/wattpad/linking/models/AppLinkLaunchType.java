package wp.wattpad.linking.models;

/**
 * How a screen was opened: as usual, or from an app link found in the app or coming from outside.
 * AppLinkManager stores the ordinal in the "alm_launch_type" extra, so the order is kept.
 */
public enum AppLinkLaunchType {
    NORMAL,
    VIA_INTERNAL_APP_LINK,
    VIA_EXTERNAL_APP_LINK
}
