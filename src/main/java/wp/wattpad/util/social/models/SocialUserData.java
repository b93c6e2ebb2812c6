package wp.wattpad.util.social.models;

import wp.wattpad.models.Gender;

/**
 * The profile a social network gives for its signed-in user. Parts of the birthday the network
 * did not give stay 0; other fields stay null.
 */
public class SocialUserData {
    private final String username;
    private String name;
    private String email;
    private String avatarUrl;
    private Gender gender;
    private int birthDay;
    private int birthMonth;
    private int birthYear;

    public SocialUserData(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * @param day   day of the month, from 1.
     * @param month month of the year, from 1.
     * @param year  the full year.
     */
    public void setBirthday(int day, int month, int year) {
        birthDay = day;
        birthMonth = month;
        birthYear = year;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthYear() {
        return birthYear;
    }
}
