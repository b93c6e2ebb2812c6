/*
 * Builds background drawables for buttons and cards. createRippleBackground turns color resource
 * ids into a rounded rectangle whose fill changes when pressed, with an optional 1dp stroke. On
 * Lollipop and later it wraps that in a RippleDrawable using the theme's highlight color.
 * createStateListDrawable tints two copies of one vector resource for the pressed and normal
 * states. The static entry points call private instance helpers through the single INSTANCE.
 */
package wp.wattpad.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import wp.wattpad.util.UiHelper;

public final class DrawableFactory {
    /**
     * Single instance so the static methods can reach the private helper methods.
     */
    public static final DrawableFactory INSTANCE = new DrawableFactory();

    private DrawableFactory() {
    }

    /**
     * baseColor and rippleColor are color resource ids. The pressed fill uses the ripple color,
     * the normal fill uses the base color, and with hasStroke both states get a 1dp stroke in the
     * ripple color.
     */
    public static final Drawable createRippleBackground(Context context, int baseColor,
                                                        int rippleColor, boolean hasStroke) {
        // -1 stands for "no stroke" as a resource id, and 0 (transparent) once resolved to a color. A
        // stroke reuses the ripple color resource.
        int someStrokeColor = -1;
        if (hasStroke) {
            someStrokeColor = rippleColor;
        }
        int baseColorInt = ContextCompat.getColor(context, baseColor);
        int rippleColorInt = ContextCompat.getColor(context, rippleColor);
        int someStrokeColorInt = 0;
        if (someStrokeColor != -1) {
            someStrokeColorInt = ContextCompat.getColor(context, someStrokeColor);
        }

        // Only Lollipop and later add a touch ripple; older versions get the plain
        // pressed/unpressed state drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true);
            //noinspection ResourceType
            int color = typedValue.resourceId;
            // The theme's colorControlHighlight attribute is resolved to its resource id and then
            // to a color, and that color is used as the ripple tint.
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, color));
            Drawable content = INSTANCE.createStateDrawable(baseColorInt, rippleColorInt, someStrokeColorInt);
            // With a null mask the ripple is clipped to the content drawable, so it follows the
            // rounded corners.
            return new RippleDrawable(colorStateList, content, null);
        }

        return INSTANCE.createStateDrawable(baseColorInt, rippleColorInt, someStrokeColorInt);
    }

    /**
     * Returns null when the vector resource cannot be loaded; otherwise the pressed state gets
     * pressedColor and every other state gets normalColor.
     */
    public static final StateListDrawable createStateListDrawable(Context context, int drawableID,
                                                                  int pressedColor, int normalColor) {

        Drawable activeDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), drawableID, null);
        // Two separate instances are loaded so each can carry its own tint.
        Drawable inactiveDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), drawableID, null);

        if (activeDrawable == null || inactiveDrawable == null) {
            return null;
        } else {

            // wrap plus mutate gives this copy its own state, so tinting it does not change the
            // other copy or other users of the same resource.
            activeDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(activeDrawable).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(activeDrawable, ContextCompat.getColor(context, pressedColor));

            inactiveDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(inactiveDrawable).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(inactiveDrawable, ContextCompat.getColor(context, normalColor));

            final StateListDrawable buttonDrawable = new StateListDrawable();

            // StateListDrawable uses the first state that matches, so pressed is checked before
            // the not-pressed entry.
            buttonDrawable.addState(new int[]{android.R.attr.state_pressed}, activeDrawable);
            buttonDrawable.addState(new int[]{-android.R.attr.state_pressed}, inactiveDrawable);

            return buttonDrawable;
        }
    }

    /**
     * A strokeColor of 0 means no stroke; for example, hasStroke false gives 0 and both states
     * become plain rounded fills. Each state gets its own new GradientDrawable.
     */
    private StateListDrawable createStateDrawable(int baseColor, int rippleColor, int strokeColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                strokeColor != 0 ?
                        (Drawable) INSTANCE.createStrokedDrawable(rippleColor, strokeColor)
                        : (Drawable) INSTANCE.createRoundedDrawable(rippleColor));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                strokeColor != 0 ?
                        (Drawable) INSTANCE.createStrokedDrawable(baseColor, strokeColor)
                        : (Drawable) INSTANCE.createRoundedDrawable(baseColor));
        return stateListDrawable;
    }

    private GradientDrawable createStrokedDrawable(int fillColor, int strokeColor) {
        GradientDrawable roundedDrawable = createRoundedDrawable(fillColor);
        // The stroke is 1dp wide, converted to whole pixels.
        roundedDrawable.setStroke((int) UiHelper.dpToPx(1.0f), strokeColor);
        return roundedDrawable;
    }

    private GradientDrawable createRoundedDrawable(int fillColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // Corners use a 3dp radius.
        bg.setCornerRadius(UiHelper.dpToPx(3.0f));
        bg.setColor(fillColor);
        return bg;
    }
}
