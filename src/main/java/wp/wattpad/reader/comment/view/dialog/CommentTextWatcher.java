package wp.wattpad.reader.comment.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed in the comment box in the view model, so the draft outlives the view. */
class CommentTextWatcher implements TextWatcher {

    private final CommentDialogViewHolder holder;

    CommentTextWatcher(CommentDialogViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        holder.viewModel.setCommentText(s.toString());
    }
}
