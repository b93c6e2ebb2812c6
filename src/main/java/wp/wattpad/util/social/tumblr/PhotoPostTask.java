/*
 * Builds and sends a photo post to the logged-in user's blog. It signs a form POST with the
 * caption, comma-joined tags and optional link, then rebuilds it with MultipartConverter so it
 * also carries the image file from photoUri, and hands the result to TumblrNetwork.executePost. If
 * the conversion throws IOException, it logs the error and posts a PhotoPostFailureTask instead.
 */
package wp.wattpad.util.social.tumblr;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tumblr.jumblr.request.MultipartConverter;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Verb;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

final class PhotoPostTask
    implements Runnable
{
    final TumblrNetwork owner;
    final String caption;
    final List tags;
    final String link;
    final Uri photoUri;
    final SocialNetwork.ShareListener listener;

    PhotoPostTask(TumblrNetwork network, String caption_, List tags_,
            String link_, Uri photoUri_, SocialNetwork.ShareListener listener_)
    {
        owner = network;
        caption = caption_;
        tags = tags_;
        link = link_;
        photoUri = photoUri_;
        listener = listener_;
    }

    @Override
    public void run()
    {
        // The target URL comes from the saved username, not from the token; getPostUrl gives null
        // when no username is available.
        OAuthRequest request = new OAuthRequest(Verb.POST, TumblrNetwork.getPostUrl());
        request.addBodyParameter("type", "photo");
        request.addBodyParameter("caption", caption);
        // Tags are joined with commas, for example ["fantasy", "ya"] becomes "fantasy,ya"; the tag
        // list must be non-null for the join.
        request.addBodyParameter("tags", TextUtils.join(",", tags));
        if (!TextUtils.isEmpty(link)) {
            request.addBodyParameter("link", link);
        }

        // Signing is done here on the form-encoded request, before MultipartConverter builds the
        // multipart version from it.
        owner.oauthService.signRequest(TumblrNetwork.accessToken, request);

        File file = new File(photoUri.getPath()); // file will be only add into multi-part request

        // The map given to MultipartConverter repeats the same text parameters and adds the image
        // file under the key data[0].
        Map<String, Object> params = new HashMap<>();
        params.put("type", "photo");
        params.put("caption", caption);
        params.put("tags", TextUtils.join(",", tags));
        if (!TextUtils.isEmpty(link)) {
            params.put("link", link);
        }
        params.put("data[0]", file);

        try {
            OAuthRequest wrapped = new MultipartConverter(request, params).getRequest();
            owner.executePost(wrapped, listener);
        }
        catch (IOException exception) {
            Logger.warn(TumblrNetwork.TAG, "publishPhotoPost", LogCategory.OTHER,
                    "Multipart failed to convert the request to a multi-part request: " + Log.getStackTraceString(exception));
            ThreadUtils.runOnUiThread(new PhotoPostFailureTask(this));
        }
    }
}
