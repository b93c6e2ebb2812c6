/*
 * Forwards the outcome of a MoPub native ad request to an optional ad listener. A loaded ad is
 * passed through unchanged. A failure is logged with its error code, and the listener is told only
 * that the request failed.
 */
package wp.wattpad.ads.nativelight.mopub;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class MoPubNativeLightNetworkListener implements MoPubNative.MoPubNativeNetworkListener
{
	final MoPubNativeLightAdListener listener;

	MoPubNativeLightNetworkListener( MoPubNativeLightAdListener listener )
	{
		this.listener = listener;
	}

	@Override
	public void onNativeLoad( NativeAd nativeAd )
	{
		Intrinsics.checkParameterIsNotNull( nativeAd, "nativeAd" );
		// The listener may be null when the loader was built without one, so both callbacks check
		// before forwarding.
		MoPubNativeLightAdListener listener = this.listener;
		if ( listener != null )
			listener.onAdLoaded( nativeAd );
	}

	@Override
	public void onNativeFail( NativeErrorCode errorCode )
	{
		Intrinsics.checkParameterIsNotNull( errorCode, "errorCode" );
		Logger.d( MoPubNativeLightLog.getTag(), "onNativeFail(NativeErrorCode)",
		                       LogCategory.OTHER, ( new StringBuilder() ).append( "MoPub ad failed to load: " ).append( errorCode ).toString() );
		MoPubNativeLightAdListener listener = this.listener;
		if ( listener != null )
			listener.onAdFailed();
	}
}
