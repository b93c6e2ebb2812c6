/*
 * Posts a SomaInterstitialRunnable built from this task to the adapter's handler when process()
 * runs, and returns null.
 */
package com.mopub.mobileads;

import com.smaato.soma.CrashReportTemplate;

class SomaInterstitialPostTask extends CrashReportTemplate<Void> {
    final SomaMopubAdapterInterstitial adapter;

    SomaInterstitialPostTask(final SomaMopubAdapterInterstitial adapter) {
        this.adapter = adapter;
    }

    @Override
    public Void process() {
        adapter.handler.post(new SomaInterstitialRunnable(this));
        return null;
    }
}
