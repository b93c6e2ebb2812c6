/*
 * Builds a Tumblr text post as an OAuth POST to the network's post URL, signs it with the shared
 * access token and passes it to the owner's executePost, which reports back to the listener.
 */
package wp.wattpad.util.social.tumblr;

import android.text.TextUtils;

import java.util.List;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Verb;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * In the background: posts a text post (title, body, tags, link) to the user's blog.
 */
final class TextPostTask implements Runnable {
    final TumblrNetwork owner;
    final String title;
    final List<String> tags;
    final String body;
    final String link;
    final SocialNetwork.ShareListener listener;

    TextPostTask(TumblrNetwork network, String title, List<String> tags, String body, String link,
                 SocialNetwork.ShareListener listener) {
        owner = network;
        this.title = title;
        this.tags = tags;
        this.body = body;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public void run() {
        OAuthRequest request = new OAuthRequest(Verb.POST, TumblrNetwork.getPostUrl());
        request.addBodyParameter("type", "text");
        request.addBodyParameter("title", title);
        request.addBodyParameter("body", body);
        // Tags go as one comma-separated value; an empty list sends an empty string.
        request.addBodyParameter("tags", TextUtils.join(",", tags));
        // The link parameter is left out when the link is null or empty.
        if (!TextUtils.isEmpty(link)) {
            request.addBodyParameter("link", link);
        }
        // Signing must follow every addBodyParameter call, since the OAuth signature covers the
        // body parameters.
        owner.oauthService.signRequest(TumblrNetwork.accessToken, request);
        owner.executePost(request, listener);
    }
}
