/*
 * Holds the comment list for the comment dialog and turns it into RecyclerView rows, with an
 * optional load-more row kept at index 0. Rows equal to the placeholder comment use the load-more
 * layout and LoadMoreViewHolder; other rows use CommentViewHolder, which gets the selected
 * position and reply mode on each bind. Selection is a single index; insertComment,
 * prependComments and removeComment clear it through toggleSelection(-1) before changing the list.
 * setListener must run before rows are created, because each holder receives the listener only
 * when it is built. Paging state is the cursor string, and a non-empty cursor means more can be
 * loaded.
 */
package wp.wattpad.reader.comment.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;


import wp.wattpad.models.Comment;
import wp.wattpad.ui.adapter.PaginatedAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PaginatedAdapter {

    private static final String LOG_TAG = "adventure";

    private LayoutInflater inflater;
    private List<Comment> comments;
    private Comment parentComment, loadMorePlaceholder;
    private CommentListener listener;
    private String cursor;
    private boolean inReplyMode, placeholderAdded, selectionMode;

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public CommentsAdapter(Context context, boolean isInReplyMode, Comment parent) {
        this.inflater = LayoutInflater.from(context);
        this.inReplyMode = isInReplyMode;
        this.parentComment = parent;
        this.comments = new ArrayList<>();

        // getItemViewType finds the load-more row by comparing list entries with this object
        // through equals.
        loadMorePlaceholder = new Comment("placeholder");
        loadMorePlaceholder.setId("placeholder");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout resource id doubles as the view type; ordinary comments get the default type
        // from super.
        if (viewType == R.layout.comment_dialog_load_more) {
            View loadMoreView = inflater.inflate(R.layout.comment_dialog_load_more, parent, false);
            return new LoadMoreViewHolder(loadMoreView, inReplyMode, listener);
        }

        View view = inflater.inflate(R.layout.comment_item, parent, false);
        return new CommentViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load-more rows get no per-position binding here.
        if (holder instanceof CommentViewHolder) {
            Comment comment = comments.get(position);
            ((CommentViewHolder) holder).bind(comment, new AdapterListener(this),
                    selectedPosition, inReplyMode);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (loadMorePlaceholder.equals(comments.get(position))) {
            return R.layout.comment_dialog_load_more;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Also turns reply mode off and drops the load-more row along with the list, so
     * placeholderAdded is reset to match.
     */
    public void clear() {
        selectedPosition = -1;
        inReplyMode = false;
        selectionMode = false;
        cursor = null;
        placeholderAdded = false;
        comments.clear();
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Example: with row 3 selected, toggleSelection(3) clears the selection, refreshes row 3 and
     * reports selection mode off; toggleSelection(5) refreshes rows 3 and 5 and reports it on
     * again. toggleSelection(-1) with nothing selected changes and reports nothing.
     */
    public void toggleSelection(int position) {
        int oldItemPosition = selectedPosition;

        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }

        if (oldItemPosition != -1) {
            notifyItemChanged(oldItemPosition);
        }

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }

        if (listener != null) {
            if (selectedPosition == -1) {
                if (oldItemPosition != -1) {
                    listener.onSelectionModeChanged(false);
                }
            } else {
                listener.onSelectionModeChanged(true);
            }
        }
    }

    public void insertComment(int index, Comment comment) {
        // Comments without an id are only logged, with their JSON; a RuntimeException while
        // building the JSON is ignored so that logging never blocks the caller.
        if (comment != null && comment.getId() == null) {
            try {
                Logger.error(LOG_TAG, LogCategory.OTHER, "insertComment() on position " + index + " with null commentId ==> " + comment.toJson().toString());
            } catch (RuntimeException e) {
                // Do nothing. Only need the error message.
            }
        }

        // Null comments, comments without an id and comments already in the list are ignored. An
        // index outside 0 to size still clears the selection, but the comment is not added.
        if (comment != null && comment.getId() != null && !comments.contains(comment)) {
            toggleSelection(-1);

            if (index >= 0 && index <= comments.size()) {
                comments.add(index, comment);
                notifyItemInserted(index);
            }
        }
    }

    /**
     * Each new comment goes to index 0 in turn, so [a, b] ends up as b, a at the top. Comments
     * already present and the parent comment are skipped, and count tracks only the rows actually
     * added.
     */
    public void prependComments(List<Comment> newComments, boolean notify) {
        toggleSelection(-1);

        int count = 0;
        for (Comment comment : newComments) {
            if (!comments.contains(comment)) {
                if (parentComment != null && comment.equals(parentComment)) {
                    continue;
                }
                comments.add(0, comment);
                count++;
            }
        }

        if (notify) {
            notifyItemRangeInserted(0, count);
        }
    }

    /**
     * The position is used only for the change notification; the comment is removed by equality,
     * wherever it is in the list.
     */
    public void removeComment(Comment comment, int position, boolean notify) {
        toggleSelection(-1);

        comments.remove(comment);
        if (notify) {
            notifyItemRemoved(position);
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * The loading flag is stored in the selectionMode field, which clear() resets.
     */
    @Override
    public boolean isLoading() {
        return selectionMode;
    }

    @Override
    public void setLoading(boolean loading) {
        this.selectionMode = loading;
    }

    @Override
    public boolean canLoadMore() {
        return !TextUtils.isEmpty(cursor);
    }

    /**
     * placeholderAdded keeps at most one load-more row at index 0.
     */
    public void addLoadMorePlaceholder() {
        if (!placeholderAdded) {
            comments.add(0, loadMorePlaceholder);
            notifyItemInserted(0);
            placeholderAdded = true;
        }
    }

    public void removeLoadMorePlaceholder() {
        if (placeholderAdded) {
            // The index is read before removal so the correct row can be reported as removed.
            int position = comments.indexOf(loadMorePlaceholder);
            comments.remove(loadMorePlaceholder);
            notifyItemRemoved(position);
            placeholderAdded = false;
        }
    }
}
