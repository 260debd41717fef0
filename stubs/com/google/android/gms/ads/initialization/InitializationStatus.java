// Stand-in for Google Mobile Ads: no ad service is reached and no ad is shown.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
