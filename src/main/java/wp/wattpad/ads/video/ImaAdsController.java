/*
 * Plays a VAST ad response in a VideoAdView through the IMA SDK and calls the custom tracking URLs
 * as playback reaches each milestone. The constructor builds the loader, rendering settings and
 * player adapter and registers for loader and player events; requestAds then hands the XML to the
 * loader. onAdsManagerLoaded initialises the delivered AdsManager, the LOADED event starts it, and
 * ALL_ADS_COMPLETED destroys it; pause, resume and skip act on it only while it exists. Errors
 * from the loader or the manager are logged, counted in Answers and reported to the player
 * listener.
 */
package wp.wattpad.ads.video;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Iterator;

import wp.wattpad.ads.video.custom.NativeCustomVideoTracker;
import wp.wattpad.ads.video.custom.NativeCustomVideoTrackingUrls;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Connects the IMA SDK to the VideoAdView and fires the custom tracking URLs at playback milestones.
 */
public final class ImaAdsController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, VideoAdView.Listener {

   private final ImaSdkFactory sdkFactory;
   private final AdsLoader adsLoader;
   private final AdsRenderingSettings renderingSettings;
   private final VideoAdController playerAdapter;
   /**
    * Set once playback passes 5000 ms and never reset, so the five-second URL is tracked at most
    * once per controller.
    */
   private boolean fiveSecondFired;
   /**
    * Null until the loader delivers a manager, and null again after all ads complete.
    */
   private AdsManager adsManager;
   private final NativeCustomVideoTracker nativeTracker;
   private final NativeCustomVideoTrackingUrls trackingUrls;
   private final VideoPlayerControllerListener playerListener;

   public ImaAdsController(Context context, VideoAdView videoPlayer, ViewGroup videoAdContainer, NativeCustomVideoTracker nativeCustomVideoTracker, NativeCustomVideoTrackingUrls nativeCustomVideoTrackingUrls, VideoPlayerControllerListener videoPlayerControllerListener) {
      this.nativeTracker = nativeCustomVideoTracker;
      this.trackingUrls = nativeCustomVideoTrackingUrls;
      this.playerListener = videoPlayerControllerListener;
      ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
      this.sdkFactory = sdkFactory;
      this.playerAdapter = new VideoAdController(videoPlayer, videoAdContainer);
      AdsLoader adsLoader = this.sdkFactory.createAdsLoader(context);
      this.adsLoader = adsLoader;
      AdsRenderingSettings adsRenderingSettings = this.sdkFactory.createAdsRenderingSettings();
      this.renderingSettings = adsRenderingSettings;
      // Limits media selection to 1500 kbps.
      this.renderingSettings.setBitrateKbps(1500);
      this.adsLoader.addAdErrorListener((AdErrorEvent.AdErrorListener)this);
      this.adsLoader.addAdsLoadedListener((AdsLoader.AdsLoadedListener)this);
      // Player progress reaches onProgress through this registration.
      videoPlayer.addListener((VideoAdView.Listener)this);
   }

   @Override
   public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
      AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
      adsManager.addAdEventListener((AdEvent.AdEventListener)this);
      adsManager.addAdErrorListener((AdErrorEvent.AdErrorListener)this);
      adsManager.init(this.renderingSettings);
      this.adsManager = adsManager;
   }

   @Override
   public void onAdEvent(AdEvent adEvent) {
      Logger.verbose(ImaAdsControllerLogTag.getTag(), "onAdEvent", LogCategory.OTHER, "Event: " + adEvent.getType());
      AdEvent.AdEventType eventType = adEvent.getType();
      if(eventType != null) {
         switch(eventType) {
            // If no manager has been stored yet, the LOADED event is ignored and the ad does not
            // start.
            case LOADED: {
               AdsManager adsManager = this.adsManager;
               if(adsManager != null) {
                  adsManager.start();
               }
               break;
            }
            // The manager is destroyed and dropped before the loader is told the content is
            // complete, so later pause, resume or skip calls do nothing.
            case ALL_ADS_COMPLETED: {
               AdsManager adsManager = this.adsManager;
               if(adsManager != null) {
                  adsManager.destroy();
                  this.adsManager = null;
               }
               this.adsLoader.contentComplete();
               break;
            }
            // Start fires the start URL and every impression URL, then tells the player listener
            // that the ad has begun.
            case STARTED: {
               String url = this.trackingUrls.getStartUrl();
               if(url != null) {
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(url);
               }

               Iterator impressionUrlIterator = this.trackingUrls.getImpressionUrls().iterator();

               while(impressionUrlIterator.hasNext()) {
                  String impressionUrl = (String)impressionUrlIterator.next();
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(impressionUrl);
               }

               this.playerListener.onAdStarted();
               break;
            }
            // Each quartile and completion case tracks its one URL and skips it when absent.
            case FIRST_QUARTILE: {
               String url = this.trackingUrls.getFirstQuartileUrl();
               if(url != null) {
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(url);
               }
               break;
            }
            case MIDPOINT: {
               String url = this.trackingUrls.getMidpointUrl();
               if(url != null) {
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(url);
               }
               break;
            }
            case THIRD_QUARTILE: {
               String url = this.trackingUrls.getThirdQuartileUrl();
               if(url != null) {
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(url);
               }
               break;
            }
            case COMPLETED: {
               String url = this.trackingUrls.getCompleteUrl();
               if(url != null) {
                  NativeCustomVideoTracker tracker = this.nativeTracker;
                  tracker.track(url);
               }
               break;
            }
            // Other event types are only logged.
            default:
               break;
         }
      }

   }

   @Override
   public void onAdError(AdErrorEvent adErrorEvent) {
      Logger.error(ImaAdsControllerLogTag.getTag(), LogCategory.OTHER, "Ad Error: " + adErrorEvent.getError().getMessage());
      Answers analytics = Answers.getInstance();
      CustomEvent errorEvent = new CustomEvent("Native Video Errors");
      AdError error = adErrorEvent.getError();
      // The numeric error code goes into the event as a custom attribute.
      analytics.logCustom(errorEvent.putCustomAttribute("Ad Error Code", (Number)Integer.valueOf(error.getErrorCodeNumber())));
      this.playerListener.onAdFailed();
   }

   @Override
   public void onProgress(int positionMs) {
      // With progress reports at 4900 ms and 5100 ms, the URL fires at 5100; a later report at
      // 6000 ms does nothing.
      if(!this.fiveSecondFired && positionMs >= 5000) {
         this.fiveSecondFired = true;
         String url = this.trackingUrls.getFiveSecondViewUrl();
         if(url != null) {
            NativeCustomVideoTracker tracker = this.nativeTracker;
            tracker.track(url);
         }
      }

   }

   @Override
   public void onPlayerEnded() {
   }

   /**
    * Each call builds a new display container bound to the adapter's player and view. The ad is
    * marked to autoplay and is then started on the LOADED event.
    */
   public final void requestAds(String vastXml) {
      AdDisplayContainer adDisplayContainer = this.sdkFactory.createAdDisplayContainer();
      adDisplayContainer.setPlayer(this.playerAdapter.getVideoAdPlayer());
      adDisplayContainer.setAdContainer(this.playerAdapter.getAdContainer());
      AdsRequest adsRequest = this.sdkFactory.createAdsRequest();
      adsRequest.setAdsResponse(vastXml);
      adsRequest.setAdDisplayContainer(adDisplayContainer);
      adsRequest.setContentProgressProvider(this.playerAdapter.getContentProgressProvider());
      adsRequest.setAdWillAutoPlay(true);
      this.adsLoader.requestAds(adsRequest);
   }

   /**
    * The saved position is restored first; the manager resumes only if the player reports that it
    * is playing and a manager exists.
    */
   public final void resume() {
      this.playerAdapter.restorePosition();
      if(this.playerAdapter.isPlaying()) {
         AdsManager adsManager = this.adsManager;
         if(adsManager != null) {
            adsManager.resume();
         }
      }

   }

   /**
    * The position is saved on every call, but the manager is paused only while the player is
    * playing.
    */
   public final void pause() {
      this.playerAdapter.savePosition();
      if(this.playerAdapter.isPlaying()) {
         AdsManager adsManager = this.adsManager;
         if(adsManager != null) {
            adsManager.pause();
         }
      }

   }

   /**
    * Does nothing before a manager is loaded or after all ads complete.
    */
   public final void skip() {
      AdsManager adsManager = this.adsManager;
      if(adsManager != null) {
         adsManager.skip();
      }

   }
}
