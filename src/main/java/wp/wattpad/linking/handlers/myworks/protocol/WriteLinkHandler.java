package wp.wattpad.linking.handlers.myworks.protocol;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.linking.handlers.base.WattpadLinkHandler;
import wp.wattpad.linking.util.WattpadUriUtils;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.account.AccountManager;

public final class WriteLinkHandler extends WattpadLinkHandler
{
    public WriteLinkHandler()
    {
        super("storyapp://myworks/[0-9]+/write/[0-9]+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
        throws Throwable
    {
        // Only indices 1 and 3 are read, as the story id and the part id.
        List<String> segments = WattpadUriUtils.getPathSegments(appLinkUri);
        String s = segments.get(1);
        String partId = segments.get(3);
        // flag is true when the id being checked is null or empty; the same flag is reused for
        // both ids in turn.
        boolean flag;
        if (s == null || s.length() == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // When either id is blank, control falls through both ifs to the IllegalArgumentException
        // at the end.
        if (!flag)
        {
            if (partId == null || partId.length() == 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (!flag)
            {
                // The story is looked up by its id alone (a sync of the works brings a missing one),
                // and the part id is passed through unchecked, for the settings screen to open.
                MyStory mystory = AppState.getAppComponent().myStoryFetcher().fetchStory(s);
                if (mystory != null)
                {
                    return CreateStorySettingsActivity.newIntent(context, mystory, null, false)
                            .putExtra(CreateStorySettingsActivity.EXTRA_PART_ID_TO_OPEN, partId);
                }
                // The username only adds detail to the error message; it is null when no one is
                // logged in.
                WattpadUser user = AccountManager.getLoggedInUser();
                String username;
                if (user != null)
                {
                    username = user.getUsername();
                } else
                {
                    username = null;
                }
                throw new IllegalStateException((new StringBuilder()).append("Failed to find story with ID ").append(s).append(" belonging to user ( ").append(username).append(" ).").toString());
            }
        }
        throw new IllegalArgumentException((new StringBuilder()).append("Passed an unexpected uri: ").append(appLinkUri).toString());
    }
}
