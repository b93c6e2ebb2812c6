package wp.wattpad.onboarding.model;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;

/**
 * What a new account brings into onboarding: the platform it signed up with and the birthday
 * given at sign-up.
 */
public class OnBoardingSession {
    private final AuthenticationPlatform platform;
    private String birthday;

    public OnBoardingSession(AuthenticationPlatform platform) {
        this.platform = platform;
    }

    public AuthenticationPlatform getPlatform() {
        return platform;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
