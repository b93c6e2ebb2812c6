package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Smaato's MoPub interstitial adapter (served by no registry): the handler its tasks
 * post to. No interstitial is ever loaded.
 */
public class SomaMopubAdapterInterstitial {
    final Handler handler = new Handler(Looper.getMainLooper());
}
