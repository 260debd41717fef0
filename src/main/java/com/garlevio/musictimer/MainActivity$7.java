package com.garlevio.musictimer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MainActivity$7 implements OnInitializationCompleteListener {

    public MainActivity$7() {
    }

    /**
     * Ads initialization completion is accepted without checking the returned status.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }

}
