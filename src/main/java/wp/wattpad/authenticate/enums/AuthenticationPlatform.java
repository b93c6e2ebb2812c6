package wp.wattpad.authenticate.enums;

/**
 * The account a user authenticates with: an app account or a social network's.
 */
public enum AuthenticationPlatform {
    WATTPAD,
    FACEBOOK,
    GOOGLE
}
