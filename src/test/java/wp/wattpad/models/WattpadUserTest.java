/*
 * Builds a user from a web API JSON object and checks its getters. It then checks that the values
 * survive a round trip through toJson and back, and a round trip through a Parcel. The second test
 * covers the defaults of the no-argument constructor.
 */
package wp.wattpad.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WattpadUserTest {
    @Test
    public void readsTheApiUserAndSurvivesStorage() throws Exception {
        // The JSON mixes camelCase and snake_case keys. genderCode F is read as FEMALE and
        // followingRequest "requested" as REQUESTED. twitter is the only social-media field given,
        // which is what hasSocialMedia is checked against.
        JSONObject json = new JSONObject("{\"username\":\"reader1\",\"name\":\"Rea Der\",\"avatar\":\"https://img/a.png\","
                + "\"genderCode\":\"F\",\"createDate\":\"2015-01-02T03:04:05Z\",\"verified_email\":true,\"is_staff\":false,"
                + "\"isPrivate\":true,\"numFollowers\":7,\"followingRequest\":\"requested\",\"twitter\":\"rd\"}");
        WattpadUser user = new WattpadUser(json);
        assertEquals("reader1", user.getUsername());
        assertEquals("Rea Der", user.getDisplayName());
        assertEquals(Gender.FEMALE, user.getGender());
        assertTrue(user.isEmailConfirmed());
        assertTrue(user.isPrivate());
        assertTrue(user.isProfileReady());
        assertTrue(user.hasSocialMedia());
        assertEquals(WattpadUser.FollowRequestState.REQUESTED, user.getFollowRequestState());

        // Set after parsing, so the round trip checks that toJson writes a field the input JSON
        // never carried.
        user.setMarketingOptIn(true);
        // toJson is turned into text and parsed again, so only what the serialized text holds
        // reaches the new user.
        WattpadUser stored = new WattpadUser(new JSONObject(user.toJson().toString()));
        assertEquals("reader1", stored.getUsername());
        assertEquals(7, stored.getFollowerCount());
        assertTrue(stored.getMarketingOptIn());
        assertEquals(WattpadUser.FollowRequestState.REQUESTED, stored.getFollowRequestState());

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // The read position must be rewound to zero before createFromParcel, or it would start
        // reading after the data just written.
        parcel.setDataPosition(0);
        assertEquals("https://img/a.png", WattpadUser.CREATOR.createFromParcel(parcel).getAvatarUrl());
        parcel.recycle();
    }

    @Test
    public void anEmptyUserIsNotLoggedIn() {
        WattpadUser user = new WattpadUser();
        assertFalse(user.isLoggedIn());
        assertEquals(WattpadUser.FollowRequestState.DEFAULT, user.getFollowRequestState());
    }
}
