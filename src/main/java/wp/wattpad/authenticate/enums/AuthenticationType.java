package wp.wattpad.authenticate.enums;

/**
 * The screen an authentication form starts on. MOCK_SIGN_UP shows the sign-up form but only
 * walks into onboarding, without an account request.
 */
public enum AuthenticationType {
    LOG_IN,
    SIGN_UP,
    MOCK_SIGN_UP;

    /**
     * Reads back a type stored by ordinal; an unknown ordinal gives LOG_IN.
     */
    public static AuthenticationType fromOrdinal(int ordinal) {
        AuthenticationType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : LOG_IN;
    }
}
