/*
 * Holds a target view and a height, and starts expand or collapse animations on that view. Each
 * method builds the matching animation from this object, sets its duration in milliseconds, and
 * starts it on the view.
 */
package wp.wattpad.ui.animation;

import android.view.View;
import android.view.animation.Animation;

public class ExpandCollapseAnimation extends Animation {

    View target;
    int targetHeight;

    public ExpandCollapseAnimation(View target, int targetHeight){
        this.target = target;
        this.targetHeight = targetHeight;
    }

    public void expand(int duration) {
        // The height is zeroed and the view made visible first, so the expansion starts from a
        // visible, zero-height view.
        target.getLayoutParams().height = 0;
        target.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(this);
        a.setDuration(duration);
        target.startAnimation(a);
    }

    public void collapse(int duration) {
        Animation a = new CollapseAnimation(this);
        a.setDuration(duration);
        target.startAnimation(a);

    }
}
