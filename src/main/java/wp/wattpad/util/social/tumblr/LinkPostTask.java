/*
 * Builds a Tumblr link post as a form-encoded OAuth POST to TumblrNetwork.getPostUrl, signs it
 * with the shared access token and hands it, with the share listener, to the network's
 * executePost.
 */
package wp.wattpad.util.social.tumblr;

import android.text.TextUtils;

import java.util.List;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Verb;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * In the background: posts a link post (url, title, tags, description) to the user's blog.
 */
final class LinkPostTask implements Runnable {
    final TumblrNetwork owner;
    final String url;
    final String title;
    final List<String> tags;
    final String description;
    final SocialNetwork.ShareListener listener;

    LinkPostTask(TumblrNetwork network, String url, String title, List<String> tags, String description,
                 SocialNetwork.ShareListener listener) {
        owner = network;
        this.url = url;
        this.title = title;
        this.tags = tags;
        this.description = description;
        this.listener = listener;
    }

    @Override
    public void run() {
        OAuthRequest request = new OAuthRequest(Verb.POST, TumblrNetwork.getPostUrl());
        request.addBodyParameter("type", "link");
        request.addBodyParameter("url", url);
        request.addBodyParameter("title", title);
        // Tags go as one comma-joined value, so ["books", "fantasy"] becomes "books,fantasy"; an
        // empty list sends an empty string.
        request.addBodyParameter("tags", TextUtils.join(",", tags));
        // The description is optional: null or empty leaves the parameter out.
        if (!TextUtils.isEmpty(description)) {
            request.addBodyParameter("description", description);
        }
        // Signing must come after every addBodyParameter, since the OAuth signature covers the
        // form body parameters.
        owner.oauthService.signRequest(TumblrNetwork.accessToken, request);
        owner.executePost(request, listener);
    }
}
