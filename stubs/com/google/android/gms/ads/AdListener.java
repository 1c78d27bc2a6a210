// Stand-in for Google Mobile Ads' AdListener, an ad service that is not rebuilt here. The
// obfuscated callbacks keep their names; this stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
