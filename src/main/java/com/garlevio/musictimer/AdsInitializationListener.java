/*
 * Mobile Ads initialization callback whose onInitializationComplete ignores the
 * InitializationStatus it is given and does nothing.
 */
package com.garlevio.musictimer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitializationListener implements OnInitializationCompleteListener {

    public AdsInitializationListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }

}
