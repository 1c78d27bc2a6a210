// Stand-in for Google Mobile Ads' AdListener, an ad service that is not rebuilt here. With no ad
// network, this stand-in never calls its callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
