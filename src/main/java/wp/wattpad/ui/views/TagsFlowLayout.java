/*
 * Lays out tag labels left to right, starting a new line when the next label would pass the width.
 * setTags adds one single-line TextView per tag, up to maxTags. onMeasure measures each label,
 * hides those beyond maxLines and adds up the height. onLayout then places the visible labels with
 * the same wrapping rule, with spacing between labels and between lines.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as small labels that wrap onto further lines, at most maxTags of them on at most
 * maxLines lines.
 */
public class TagsFlowLayout extends ViewGroup {

    private int spacing;
    private int maxTags = Integer.MAX_VALUE;
    private int maxLines = Integer.MAX_VALUE;

    public TagsFlowLayout(Context context) {
        super(context);
    }

    public TagsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    /**
     * Takes effect at the next setTags, since it only limits how many labels that call adds.
     */
    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size() && i < maxTags; i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setSingleLine();
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            if (bounded && x > 0 && x + child.getMeasuredWidth() > width) {
                lines++;
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // onLayout skips labels marked GONE here; after a line passes maxLines, every later
            // label stays GONE.
            child.setVisibility(lines > maxLines ? GONE : VISIBLE);
            if (lines <= maxLines) {
                x += child.getMeasuredWidth() + spacing;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
        // Unbounded width reports x, which includes one trailing spacing.
        setMeasuredDimension(bounded ? width : x, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses onMeasure's wrap test, so labels break onto the same lines as counted there.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
