/*
 * Button that styles itself as a sign-in button when a(Resources, int, int) is called. buttonSize
 * 0 and 1 use the text background with the short or the long label, and 2 uses the icon background
 * with no label. colorScheme 0 selects the dark resources, and 1 or 2 select the light ones. An
 * unknown size or scheme throws IllegalStateException partway through, after the typeface, text
 * size and minimum size are already applied.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.R;

public final class zzak extends Button {

    public zzak(Context context) {
        this(context, null);
    }

    public zzak(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }

    public void a(Resources res, int buttonSize, int colorScheme) {
        setTypeface(Typeface.DEFAULT_BOLD);
        // setTextSize(float) takes scaled-pixel units, so the label follows the user's font scale.
        setTextSize(14f);
        // 48dp converted to pixels, rounded
        int i = (int) (res.getDisplayMetrics().density * 48f + 0.5f);
        // At density 2.0 the value is 2.0 × 48 + 0.5 = 96.5, truncated to 96 px for both the
        // minimum height and the minimum width.
        setMinHeight(i);
        setMinWidth(i);

        int iconId = a(colorScheme,
                R.drawable.common_google_signin_btn_icon_dark,
                R.drawable.common_google_signin_btn_icon_light,
                R.drawable.common_google_signin_btn_icon_light);
        int textId = a(colorScheme,
                R.drawable.common_google_signin_btn_text_dark,
                R.drawable.common_google_signin_btn_text_light,
                R.drawable.common_google_signin_btn_text_light);
        // Sizes 0 and 1 replace the icon drawable with the text drawable and size 2 keeps the
        // icon. Any other size throws here, before the background is changed.
        switch (buttonSize) {
            case 0:
            case 1:
                iconId = textId;
                break;
            case 2:
                break;
            default:
                throw new IllegalStateException("Unknown button size: " + buttonSize);
        }

        Drawable drawable = res.getDrawable(iconId);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, res.getColorStateList(R.color.common_google_signin_btn_tint));
        // SRC_ATOP draws the tint colours only over the drawable's opaque pixels, so its shape is
        // kept.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
        setBackgroundDrawable(drawable);

        int textColor = a(colorScheme,
                R.color.common_google_signin_btn_text_dark,
                R.color.common_google_signin_btn_text_light,
                R.color.common_google_signin_btn_text_light);
        setTextColor(biography.a(res.getColorStateList(textColor)));
        switch (buttonSize) {
            case 0:
                setText(res.getString(R.string.common_signin_button_text));
                break;
            case 1:
                setText(res.getString(R.string.common_signin_button_text_long));
                break;
            case 2:
                setText(null);
                break;
            default:
                throw new IllegalStateException("Unknown button size: " + buttonSize);
        }
        // Removes any text transformation from the button style, such as all-caps, so the label
        // shows exactly as the string resource reads.
        setTransformationMethod(null);
    }

    /**
     * Maps colorScheme 0, 1 and 2 to the first, second and third argument; every caller passes the
     * light resource for both 1 and 2.
     */
    private int a(int colorScheme, int first, int second, int third) {
        switch (colorScheme) {
            default:
                throw new IllegalStateException("Unknown color scheme: " + colorScheme);
            case 0:
                return first;
            case 1:
                return second;
            case 2:
                return third;
        }
    }
}
