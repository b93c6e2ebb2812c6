/*
 * A Kotlin one-argument callback for the video-ads toggle in developer monetization settings. It
 * stores the new enabled state and resets the video ad manager when ads are turned off. In both
 * cases it asks for a Reader restart.
 */
package wp.wattpad.dev;

import kotlin.Unit;

import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.util.ToastUtils;

final class VideoAdsToggleCallback extends kotlin.jvm.internal.Lambda
	implements kotlin.jvm.functions.Function1
{
	final DeveloperMonetizationSettingsActivity.DeveloperMonetizationSettingsFragment fragment;

	VideoAdsToggleCallback(DeveloperMonetizationSettingsActivity.DeveloperMonetizationSettingsFragment fragment)
	{
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object checked)
	{
		// true is the value compared against, so a checked value of true enables ads and false
		// takes the reset branch.
		boolean enabled = true;
		if (((Boolean)checked).booleanValue() == enabled)
		{
			fragment.getMonetizationSettings().setVideoAdsEnabled(enabled);
		}
		else
		{
			fragment.getMonetizationSettings().setVideoAdsEnabled(false);
			VideoAdManager videoAdManager = fragment.videoAdManager;
			videoAdManager.reset();
		}
		ToastUtils.showToast((CharSequence) "Restart the Reader for changes to take effect!");
		// Unit.INSTANCE is the Kotlin "no value" result that a Function1 must return.
		return Unit.INSTANCE;
	}
}
