package wp.wattpad.reader.comment.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row at the top of a comment list that fetches the older comments. */
class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    LoadMoreViewHolder(View view, boolean inReplyMode, CommentListener listener) {
        super(view);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLoadMoreComments();
            }
        });
    }
}
