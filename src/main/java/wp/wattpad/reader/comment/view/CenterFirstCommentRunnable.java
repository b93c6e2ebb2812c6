package wp.wattpad.reader.comment.view;

/** Brings the list back to its first comment once the first page has been laid out. */
class CenterFirstCommentRunnable implements Runnable {

    private final LoadCommentsListener listener;

    CenterFirstCommentRunnable(LoadCommentsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.isAdded()) {
            listener.fragment.viewHolder.getCommentList().scrollToPosition(0);
        }
    }
}
