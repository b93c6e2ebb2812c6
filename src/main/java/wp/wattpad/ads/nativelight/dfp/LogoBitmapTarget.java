/*
 * Displays a downloaded logo bitmap in the ad view's logo image as a rounded drawable. A null
 * bitmap clears the logo image instead.
 */
package wp.wattpad.ads.nativelight.dfp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.formats.NativeContentAdView;

import kotlin.jvm.internal.Intrinsics;

public final class LogoBitmapTarget extends BitmapImageViewTarget
{
	final DfpNativeLightAdView adView;
	final NativeContentAdView contentAdView;

	LogoBitmapTarget( ImageView imageView, DfpNativeLightAdView adView, NativeContentAdView contentAdView )
	{
		super( imageView );
		this.adView = adView;
		this.contentAdView = contentAdView;
	}

	@Override
	protected void setResource( Bitmap resource )
	{
		// A null bitmap clears the logo so that no image from an earlier load stays visible.
		if ( resource == null )
		{
			adView.getLogoImage().setImageBitmap( null );
			return;
		} else
		{
			Context context = adView.getContext();
			Intrinsics.checkExpressionValueIsNotNull( context, "context" );
			RoundedBitmapDrawable circularBitmapDrawable =
			        RoundedBitmapDrawableFactory.create( context.getResources(), resource );
			Intrinsics.checkExpressionValueIsNotNull( circularBitmapDrawable, "circularBitmapDrawable" );
			circularBitmapDrawable.setCircular( true );
			// The radius comes from a dimension resource converted to whole pixels, so it scales
			// with screen density.
			circularBitmapDrawable.setCornerRadius( adView.getResources().getDimensionPixelSize( wp.wpbeta.R.dimen.native_light_view_logo_radius ) );
			adView.getLogoImage().setImageDrawable( (Drawable) circularBitmapDrawable );
			return;
		}
	}
}
