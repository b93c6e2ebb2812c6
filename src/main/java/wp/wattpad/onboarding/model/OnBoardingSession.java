package wp.wattpad.onboarding.model;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.Gender;

/**
 * What a new account brings into onboarding: the platform it signed up with, and the birthday
 * and gender given at sign-up or by the social network.
 */
public class OnBoardingSession {
    private final AuthenticationPlatform platform;
    private String birthday;
    private Gender gender;
    private final List<Story> selectedStories = new ArrayList<>();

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

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * The stories picked while browsing; onboarding adds them to the library.
     */
    public List<Story> getSelectedStories() {
        return selectedStories;
    }
}
