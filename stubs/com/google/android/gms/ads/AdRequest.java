// Stand-in for Google Mobile Ads: no ad service is reached and no ad is shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
