/*
 * Builds and sends a MoPub native ad request. Builder collects the flags, the keywords and the
 * listener, and build() checks the flag combination before calling the public constructor. The
 * private constructor picks a layout binder from the image flag, adds a media binder when video is
 * set, and creates the MoPubNative with a network listener that wraps the ad listener. It then
 * registers renderers and turns the keywords into request parameters. load() sends the request,
 * and results come back through the network listener.
 */
package wp.wattpad.ads.nativelight.mopub;

import android.content.Context;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import wp.wpbeta.R;

/**
 * Wraps one MoPubNative request. Which renderers it registers depends on the Builder flags, and
 * Builder.build() checks those flags.
 */
public final class MoPubNativeLightAdLoader
{
	/**
	 * Created once per loader, so every load() call reuses the renderers registered here.
	 */
	private final MoPubNative mopubNative;
	/**
	 * Stays null when no keywords were given, and load() then passes null to makeRequest.
	 */
	private RequestParameters requestParameters;

	private MoPubNativeLightAdLoader( Context context, String adUnitId, boolean image, boolean video,
	                   boolean staticNative, boolean facebook, String keywords,
	                   MoPubNativeLightAdListener listener )
	{
		// Stays null unless video is set, which is what later decides whether the video renderer
		// is registered.
		MediaViewBinder mediaViewBinder = null;
		ViewBinder viewBinder;
		// The home binder maps a main image view, while the interstitial binder maps no main
		// image, so ads without the image flag render without one.
		if ( image )
		{
			viewBinder = ( new ViewBinder.Builder( R.layout.native_light_ad_home_view ) ).iconImageId( R.id.native_light_ad_home_view_logo )
			                                                                  .titleId( R.id.native_light_ad_home_view_headline )
			                                                                  .textId( R.id.native_light_ad_home_view_body )
			                                                                  .mainImageId( R.id.native_light_ad_home_view_image )
			                                                                  .callToActionId( R.id.native_light_ad_home_view_cta )
			                                                                  .privacyInformationIconImageId( R.id.native_light_ad_home_view_privacy )
			                                                                  .build();
			Intrinsics.checkExpressionValueIsNotNull( viewBinder, "ViewBinder.Builder(R.lay\u2026                 .build()" );
		} else
		{
			viewBinder = ( new ViewBinder.Builder( R.layout.native_light_ad_interstitial_view ) ).iconImageId( R.id.native_light_ad_interstitial_view_logo )
			                                                                          .titleId( R.id.native_light_ad_interstitial_view_headline )
			                                                                          .textId( R.id.native_light_ad_interstitial_view_body )
			                                                                          .callToActionId( R.id.native_light_ad_interstitial_view_cta )
			                                                                          .privacyInformationIconImageId( R.id.native_light_ad_interstitial_view_privacy )
			                                                                          .build();
			Intrinsics.checkExpressionValueIsNotNull( viewBinder, "ViewBinder.Builder(R.lay\u2026                 .build()" );
		}
		// The media binder always uses the home layout. build() rejects video without image, so
		// this never pairs with the interstitial binder.
		if ( video )
		{
			mediaViewBinder = ( new MediaViewBinder.Builder( R.layout.native_light_ad_home_view ) ).mediaLayoutId( R.id.native_light_ad_home_view_video )
			                                                                                        .iconImageId( R.id.native_light_ad_home_view_logo )
			                                                                                        .titleId( R.id.native_light_ad_home_view_headline )
			                                                                                        .textId( R.id.native_light_ad_home_view_body )
			                                                                                        .callToActionId( R.id.native_light_ad_home_view_cta )
			                                                                                        .privacyInformationIconImageId( R.id.native_light_ad_home_view_privacy )
			                                                                                        .build();
			Intrinsics.checkExpressionValueIsNotNull( mediaViewBinder, "MediaViewBinder.Builder(\u2026                 .build()" );
		}
		// The listener can be null if withListener was never called; the network listener checks
		// for null before forwarding.
		mopubNative = new MoPubNative( context, adUnitId, new MoPubNativeLightNetworkListener( listener ) );
		// The video renderer is registered only inside this block. A loader built with video and
		// Facebook but without static native gets no video renderer. When both apply, the video
		// renderer is registered ahead of the static one.
		if ( staticNative )
		{
			if ( mediaViewBinder != null )
				mopubNative.registerAdRenderer( ( (MoPubAdRenderer) new MoPubVideoNativeAdRenderer( mediaViewBinder ) ) );
			mopubNative.registerAdRenderer( ( (MoPubAdRenderer) new MoPubStaticNativeAdRenderer( viewBinder ) ) );
		}
		// The Facebook renderer reuses the same view binder, so Facebook ads fill the same layout
		// as static ads.
		if ( facebook )
			mopubNative.registerAdRenderer( ( (MoPubAdRenderer) new FacebookAdRenderer( viewBinder ) ) );
		if ( keywords != null )
			requestParameters = ( new RequestParameters.Builder() ).keywords( keywords ).build();
	}

	/**
	 * Entry point used by Builder.build(). The marker argument is ignored.
	 */
	public MoPubNativeLightAdLoader( Context context, String adUnitId, boolean image, boolean video,
	                   boolean staticNative, boolean facebook, String keywords,
	                   MoPubNativeLightAdListener listener, DefaultConstructorMarker marker )
	{
		this( context, adUnitId, image, video, staticNative, facebook, keywords, listener );
	}

	/**
	 * Each call sends a new request with the same renderers and parameters, and its outcome
	 * arrives through the listener passed at construction.
	 */
	public final void load()
	{
		mopubNative.makeRequest( requestParameters );
	}

	/**
	 * All flags start false, and each with method only sets its flag to true, so a flag cannot be
	 * cleared once set on a Builder.
	 */
	public static final class Builder
	{
		private boolean image;
		private boolean video;
		private boolean staticNative;
		private boolean facebook;
		/**
		 * Null until withKeywords is called, which leaves the request without keyword targeting.
		 */
		private String keywords;
		/**
		 * build() does not require a listener, so this may reach the loader as null.
		 */
		private MoPubNativeLightAdListener listener;
		private final Context context;
		private final String adUnitId;

		public Builder( Context context, String adUnitId )
		{
			Intrinsics.checkParameterIsNotNull( context, "context" );
			Intrinsics.checkParameterIsNotNull( adUnitId, "adUnitId" );
			this.context = context;
			this.adUnitId = adUnitId;
		}

		public final Builder withImage()
		{
			image = true;
			return this;
		}

		public final Builder withVideo()
		{
			video = true;
			return this;
		}

		public final Builder withStaticNative()
		{
			staticNative = true;
			return this;
		}

		public final Builder withFacebook()
		{
			facebook = true;
			return this;
		}

		public final Builder withKeywords( String keywords )
		{
			Intrinsics.checkParameterIsNotNull( keywords, "keywords" );
			this.keywords = keywords;
			return this;
		}

		public final Builder withListener( MoPubNativeLightAdListener listener )
		{
			Intrinsics.checkParameterIsNotNull( listener, "moPubNativeLightAdListener" );
			this.listener = listener;
			return this;
		}

		/**
		 * For example, withVideo().withStaticNative() without withImage passes the first check and
		 * fails the second. withImage() alone fails the first check because neither static nor
		 * Facebook ads were requested.
		 */
		public final MoPubNativeLightAdLoader build()
		{
			if ( !staticNative && !facebook )
				throw new IllegalStateException( "At least 1 type of ad must be requested for!" );
			if ( !image && video )
				throw new IllegalStateException( "Cannot create an ad with no image and video!" );
			// The trailing null fills the marker parameter of the public constructor.
			return new MoPubNativeLightAdLoader( context, adUnitId, image, video, staticNative, facebook, keywords, listener, null );
		}
	}
}
