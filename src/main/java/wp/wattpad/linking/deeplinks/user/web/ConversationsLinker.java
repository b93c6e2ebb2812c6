package wp.wattpad.linking.deeplinks.user.web;

import android.content.Context;
import android.content.Intent;

import b.e.b.fable;

import wp.wattpad.linking.deeplinks.base.WebDeepLinker;
import wp.wattpad.linking.util.WebLinkUtils;
import wp.wattpad.profile.ProfileActivity;

/**
 * Opens the conversations section of a user's profile from a web link.
 */
public final class ConversationsLinker extends WebDeepLinker {
    public ConversationsLinker() {
        super("(http(s)?://)?((www|mobile)\\.)?wattpad\\.com/user/.+/conversations(\\?.*)?");
    }

    @Override
    protected Intent buildIntent(Context context, String appLinkUri) throws Throwable {
        fable.b(context, "context");
        fable.b(appLinkUri, "appLinkUri");
        // The user name is the segment after "user". A null or empty name throws an
        // IllegalArgumentException.
        String userName = (String) WebLinkUtils.getPathSegments(appLinkUri).get(1);
        CharSequence charSequence = userName;
        boolean invalid = false;
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent intent = ProfileActivity.getProfileIntent(context, userName, ProfileActivity.Section.CONVERSATIONS);
            fable.a((Object) intent, "ProfileActivity.getProfi…b.CONVERSATIONS\n        )");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
