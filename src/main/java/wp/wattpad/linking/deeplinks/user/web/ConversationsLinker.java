/*
 * Turns a web link to a user's conversations page into an Intent for that user's profile with the
 * CONVERSATIONS section. The user name comes from the second path segment, and an
 * IllegalArgumentException is thrown when that name is null or empty.
 */
package wp.wattpad.linking.deeplinks.user.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.profile.ProfileActivity;

public final class ConversationsLinker extends WebLinkHandler {
    public ConversationsLinker() {
        // ".+" accepts any non-empty text between "/user/" and "/conversations", for example
        // storyapp.example/user/reader42/conversations.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/user/.+/conversations(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        // For user/reader42/conversations, segment 1 is "reader42".
        String userName = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        CharSequence charSequence = userName;
        boolean invalid = false;
        // A null or empty name leads to the exception below instead of an intent.
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent intent = ProfileActivity.newIntent(context, userName, ProfileActivity.Section.CONVERSATIONS);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ProfileActivity.getProfi…b.CONVERSATIONS\n        )");
            return intent;
        }
        // The whole link goes into the message so that a failed parse can be traced back to its
        // input.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
