// Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here: it
// reaches no ad network, loads nothing, and no ad is ever ready, so show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and ready: never, with no ad network. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
