/*
 * Download callback that tells the VAST manager's listener how the video download ended.
 */
package com.mopub.mobileads;

import com.mopub.common.logging.MoPubLog;

class VastDownloadCallback implements VideoDownloader.DownloadListener {

    final VastManager vastManager;
    final VastVideoConfig vastVideoConfig;

    VastDownloadCallback(VastManager vastManager,
                                VastVideoConfig vastVideoConfig) {
        this.vastManager = vastManager;
        this.vastVideoConfig = vastVideoConfig;
    }

    @Override
    public void onComplete(boolean success) {
        // The config is passed on only if the download succeeded and the manager still judges it
        // valid. Otherwise the listener gets null, so each onComplete call produces exactly one
        // listener call.
        if (success && vastManager.isValid(vastVideoConfig)) {
            vastManager.listener.onVastVideoConfigurationPrepared(vastVideoConfig);
        } else {
            MoPubLog.d("Failed to download VAST video.");
            vastManager.listener.onVastVideoConfigurationPrepared(null);
        }
    }
}
