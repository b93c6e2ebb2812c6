/*
 * Turns the Graph /me response requested by FacebookHelper.retrieveUserData into a SocialUserData
 * for the listener, storing the Facebook name in AccountManager on the way. Only a null JSON
 * object counts as failure; missing fields stay null and the listener still receives data.
 */
package wp.wattpad.util.social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import wp.wattpad.models.Gender;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.SocialUserData;

class FacebookUserDataCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookHelper helper;
    final SocialNetwork.UserDataRetrievalListener listener;

    FacebookUserDataCallback(FacebookHelper social, SocialNetwork.UserDataRetrievalListener callback) {
        helper = social;
        listener = callback;
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        if (me == null) {
            listener.onUserDataRetrievalFailed();
            return;
        }

        final String userId = JsonUtils.getStringOrDefault(me, "id", (String) null);
        String profileUrl = null;
        // The avatar URL is built only when an id is present; otherwise it stays null.
        if (userId != null) {
            // friendly size of FB pic, 188x188
            profileUrl = "https://graph.facebook.com/" + userId +
                "/picture?type=square&width=188&height=188";
        }

        // A missing name is stored as null, the same state logOut leaves.
        final String facebookName = JsonUtils.getStringOrDefault(me,
                "name", (String) null);
        // Kept as the Facebook user's name, which connecting the account sends.
        AccountManager.setFacebookName(facebookName);
        final SocialUserData data = new SocialUserData(facebookName);
        data.setName(facebookName);
        data.setAvatarUrl(profileUrl);
        data.setEmail(JsonUtils.getStringOrDefault(me, "email", (String) null));

        // map the Facebook "male/female" onto Gender.MALE, Gender.FEMALE,
        // Gender.OTHER, or leave it unset when missing
        String gender = JsonUtils.getStringOrDefault(me, "gender", (String) null);
        if ("male".equals(gender)) {
            data.setGender(Gender.MALE);
        } else if ("female".equals(gender)) {
            data.setGender(Gender.FEMALE);
        } else if (gender != null) {
            data.setGender(Gender.OTHER);
        }

        // FB birthday MM/DD/YYYY
        String birthday = JsonUtils.getStringOrDefault(me,
                "birthday", (String) null);
        final String birthdayPatt = "[0-9]{2}/[0-9]{2}/[0-9]{4}";
        // The pattern admits only two-digit, two-digit, four-digit dates, so a birthday like
        // "07/14" without a year leaves the birthday unset. For "07/14/1990", setBirthday gets
        // (14, 7, 1990): the middle part, then the first, then the year.
        if (birthday != null && birthday.matches(birthdayPatt)) {
            String[] parts = birthday.split("/");
            try {
                data.setBirthday(Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        listener.onUserDataRetrieved(data);
    }
}
