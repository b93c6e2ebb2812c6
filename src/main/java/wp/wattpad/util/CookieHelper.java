package wp.wattpad.util;

/**
 * The session's cookie helper that the app module hands to LoginUtils. No code calls a member of
 * it yet.
 */
public class CookieHelper {
}
