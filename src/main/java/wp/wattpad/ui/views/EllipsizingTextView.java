package wp.wattpad.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that cuts text longer than its line limit and ends it with a coloured note, such as
 * "View more", so the reader can open the whole of it.
 */
public class EllipsizingTextView extends AppCompatTextView {

    private CharSequence ellipsisText = "";
    private int ellipsisColor;
    private CharSequence fullText = "";
    private boolean ellipsized;
    private boolean cutting;
    private EllipsizeListener ellipsizeListener;

    /** Hears when the shown text is cut at the line limit. */
    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The note that ends cut text, in the given colour. */
    public void setEllipsisText(CharSequence text, int color) {
        ellipsisText = text;
        ellipsisColor = color;
    }

    public void setEllipsizeListener(EllipsizeListener listener) {
        ellipsizeListener = listener;
    }

    /** Whether the text shown was cut at the line limit. */
    public boolean isEllipsized() {
        return ellipsized;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!cutting) {
            fullText = text != null ? text : "";
            ellipsized = false;
        }
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (!cutting) {
            setText(fullText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (ellipsized || layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        int end = Math.max(0, layout.getLineEnd(maxLines - 1) - ellipsisText.length() - 2);
        SpannableStringBuilder cut = new SpannableStringBuilder(TextUtils.concat(fullText.subSequence(0, end), "\u2026 "));
        int start = cut.length();
        cut.append(ellipsisText);
        cut.setSpan(new ForegroundColorSpan(ellipsisColor), start, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ellipsized = true;
        if (ellipsizeListener != null) {
            ellipsizeListener.ellipsizeStateChanged(true);
        }
        cutting = true;
        post(() -> {
            setText(cut);
            cutting = false;
        });
    }
}
