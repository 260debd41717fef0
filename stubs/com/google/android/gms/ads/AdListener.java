// Stand-in for Google Mobile Ads: no ad service is reached and no ad is shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
