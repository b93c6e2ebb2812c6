package wp.wattpad.reader.comment.view.adapter;

/** Lets a comment row change the adapter's selection, and redraw itself once expanded. */
class AdapterListener implements CommentViewHolder.SelectionCallback {

    private final CommentsAdapter adapter;

    AdapterListener(CommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void toggleSelection(int position) {
        adapter.toggleSelection(position);
    }

    @Override
    public void onPositionChanged(int position) {
        adapter.notifyItemChanged(position);
    }
}
