/*
 * Each frame sets the target's height to the share of its target height still left, then asks for
 * a layout. On the last frame it hides the target instead.
 */
package wp.wattpad.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the target of an ExpandCollapseAnimation from its target height to nothing, then hides
 * it.
 */
class CollapseAnimation extends Animation {
    private final ExpandCollapseAnimation owner;

    CollapseAnimation(ExpandCollapseAnimation owner) {
        this.owner = owner;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            owner.target.setVisibility(View.GONE);
        } else {
            // With a target height of 200 and interpolated time 0.25, the height becomes 200 - 50
            // = 150.
            owner.target.getLayoutParams().height = owner.targetHeight - (int) (owner.targetHeight * interpolatedTime);
            owner.target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // True tells the animation framework that this animation changes the view's bounds.
        return true;
    }
}
