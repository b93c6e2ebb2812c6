/*
 * Resolves a short link found in a message to a story preview, and runs as a background task
 * started from getView. It fetches the link's share metadata through BranchManager, takes the
 * story id from the file name of its fallback URL, and starts the story load for the row. Nothing
 * happens if there is no metadata or no id.
 */
package wp.wattpad.profile;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.linking.branch.BranchManager;
import wp.wattpad.linking.share.UrlUtils;

class ShortLinkStoryLoader implements Runnable {
    final MessageBoardAdapter adapter;
    final String text;
    final MessageBoardAdapter.MessageViewHolder holder;
    final View view;
    final MessageFeedItem comment;

    ShortLinkStoryLoader(MessageBoardAdapter adapter, String text, MessageBoardAdapter.MessageViewHolder holder,
            View view, MessageFeedItem comment) {
        this.adapter = adapter;
        this.text = text;
        this.holder = holder;
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void run() {
        final BranchManager.ShareMetadata shareMetadata = BranchManager.getInstance().fetchShareMetadata(text);
        if (shareMetadata != null) {
            final String storyId = UrlUtils.extractFileName(shareMetadata.fallbackUrl);

            // The id is stored and the load started only when an id was found and the view's tag
            // is still the same holder.
            if (!TextUtils.isEmpty(storyId) && holder.equals(view.getTag())) {
                // Once set, the id makes later binds of this message skip the short-link lookup
                // and load the story directly.
                comment.setStoryId(storyId);
                adapter.loadStoryForMessage(holder, view, storyId, comment.getId());
            }
        }
    }
}
