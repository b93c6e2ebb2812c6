/*
 * Tracks edits in the chat input to drive typing status, length warnings and inline link or
 * emoticon formatting. onTextChanged sends TYPING when typing starts, re-arms a 2-second timeout
 * runnable on each added character, and sends NONE when the field is cleared. afterTextChanged
 * refreshes the send button and reformats the text. It uses the activity's isFormattingText flag
 * to skip the callbacks triggered by its own setText.
 */
package wp.wattpad.ui.activities;

import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

class MessageTextWatcher implements TextWatcher {

    final MessageChatActivity activity;

    /**
     * Created when the watcher is constructed; both posting and removing the timeout go through
     * this handler.
     */
    private final Handler handler;

    private final Runnable typingTimeoutRunnable;

    /**
     * True while the latest change added characters. It is used to send TYPING only on the change
     * from not typing to typing.
     */
    boolean isTyping = false;

    MessageTextWatcher(MessageChatActivity activity) {
        this.activity = activity;
        this.handler = new Handler();
        this.typingTimeoutRunnable = new TypingTimeoutRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.isFormattingText) {
            return;
        }
        // Going over 2000 characters only shows a warning; the text is not cut here.
        if (s.length() > 2000) {
            SnackbarUtils.showSnackbar(this.activity.getContentView(), this.activity.getString(R.string.message_chat_long_message, 2000));
        }
        // Example: a first keystroke with count 1 while isTyping is false gives startedTyping
        // true. The next keystroke gives false, because isTyping is already true.
        boolean startedTyping = !this.isTyping && count > 0;
        // A deletion has count 0, so it ends the typing state. Nothing is sent unless the field
        // becomes empty.
        this.isTyping = count > 0;
        String partner = this.activity.partner;
        if (startedTyping && partner != null) {
            this.activity.chatManager.setTypingStatus(wp.wattpad.messages.LiveMessageManager.TypingStatus.TYPING);
        }
        if (this.isTyping) {
            // Removing before posting keeps a single pending timeout, which fires 2000 ms after
            // the last added character.
            this.handler.removeCallbacks(this.typingTimeoutRunnable);
            this.handler.postDelayed(this.typingTimeoutRunnable, 2000L);
        }
        // Clearing the field cancels the timeout and reports NONE immediately.
        if (s.length() == 0) {
            this.isTyping = false;
            this.handler.removeCallbacks(this.typingTimeoutRunnable);
            if (partner != null) {
                this.activity.chatManager.setTypingStatus(wp.wattpad.messages.LiveMessageManager.TypingStatus.NONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.updateSendButton();
        if (!this.activity.isFormattingText) {
            // Counts image spans before and after formatting to decide whether the text must be
            // rewritten.
            ImageSpan[] iS = s.getSpans(0, s.length(), ImageSpan.class);
            SpannableStringBuilder newS = UiHelper.formatLinks(this.activity, s.toString(), this.activity.messageEditText, this.activity.emoticonParser);
            if (newS != null) {
                ImageSpan[] iS2 = newS.getSpans(0, newS.length(), ImageSpan.class);
                // Only replace the text when the number of image spans changed, the flag skips the resulting callback
                if (iS.length != iS2.length) {
                    this.activity.isFormattingText = true;
                    int start = this.activity.messageEditText.getSelectionStart();
                    int end = this.activity.messageEditText.getSelectionEnd();
                    this.activity.messageEditText.setText(newS);
                    // Puts back the selection that setText replaced along with the text.
                    this.activity.messageEditText.setSelection(start, end);
                    return;
                }
                return;
            }
            return;
        }
        // Reached for the change made by the setText above. Resetting the flag lets later edits be
        // formatted again.
        this.activity.isFormattingText = false;
    }
}
