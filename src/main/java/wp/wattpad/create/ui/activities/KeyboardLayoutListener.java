/*
 * On each global layout, compares the root layout height with the last seen height to detect
 * resizes. When the root is taller than HEIGHT_THRESHOLD, it keeps the body cursor in view. On a
 * jump larger than the threshold, it calls access$4600 with false for growth and true for
 * shrinkage. When the root is not taller than the threshold, it drops body focus if
 * UiHelper.hasKeyboard reports no keyboard.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.UiHelper;

class KeyboardLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final WriteActivity activity;
    /**
     * Starts at -1, so the first layout always counts as a change, with a delta of height + 1.
     */
    private int previousHeight;

    KeyboardLayoutListener(WriteActivity writeactivity)
    {
        activity = writeactivity;
        previousHeight = -1;
    }

    public void onGlobalLayout()
    {
        if (activity.rootLayout == null)
        {
            return;
        }
        int i = activity.rootLayout.getHeight();
        if (WriteActivity.access$7300(activity, activity) || i == previousHeight)
        {
            return;
        }
        // Change since the previous layout. For example, a root shrinking from 1800 to 1000 gives
        // -800, which takes the shrink branch when HEIGHT_THRESHOLD is below 800.
        int j = i - previousHeight;
        previousHeight = i;
        if (i > WriteActivity.HEIGHT_THRESHOLD)
        {
            // Keep the cursor of the body text visible after the layout changed
            if (!activity.titleEditText.hasFocus() && activity.bodyEditText.hasFocus())
            {
                int k = activity.bodyContainer.getTop();
                int l = ((android.view.ViewGroup.MarginLayoutParams)activity.bodyContainer.getLayoutParams()).topMargin;
                int i1 = activity.bodyEditText.getSelectionY();
                // Scrolls so that the cursor line meets the top of the scroll view: container top
                // plus cursor Y, minus the container's top margin.
                activity.scrollView.scrollTo(0, (k + i1) - l);
            }
            if (j > WriteActivity.HEIGHT_THRESHOLD)
            {
                WriteActivity.access$4600(activity, false);
                return;
            }
            if (j < -WriteActivity.HEIGHT_THRESHOLD)
            {
                WriteActivity.access$4600(activity, true);
                return;
            }
        } else
        if (activity.bodyEditText.hasFocus() && !UiHelper.hasKeyboard(activity.getApplicationContext()))
        {
            activity.bodyEditText.clearFocus();
            return;
        }
    }
}
