/*
 * Each frame sets the target's height to the elapsed share of its target height and asks for a
 * layout. The last frame leaves the height to the content.
 */
package wp.wattpad.ui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the target of an ExpandCollapseAnimation from no height to its target height.
 */
class ExpandAnimation extends Animation {
    private final ExpandCollapseAnimation owner;

    ExpandAnimation(ExpandCollapseAnimation owner) {
        this.owner = owner;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With a target height of 200 and time 0.5, the height is 100; at time 1, WRAP_CONTENT
        // lets the view follow its content afterwards.
        owner.target.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (owner.targetHeight * interpolatedTime);
        owner.target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
